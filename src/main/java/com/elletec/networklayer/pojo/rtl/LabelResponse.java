/*
 * Holds a reply's meta data and its list of labels.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class LabelResponse {
    public Meta meta;
    public List<Label> labels;
}
