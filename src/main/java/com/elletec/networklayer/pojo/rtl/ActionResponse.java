/*
 * Wraps a list of strings under a single data field.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class ActionResponse {
    public List<String> data;
}
