/*
 * Generic envelope pairing a payload of type T with a list of Meta entries.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class BaseResponse<T> {
    public T data;
    public List<Meta> meta;
}
