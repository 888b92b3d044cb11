/*
 * Holds a label value with its description and several alternative string forms.
 */
package com.elletec.networklayer.pojo.rtl;

public class Label {
    public String value;
    public String streamsense;
    public String comscore;
    public String dfp;
    public String adobe;
    public String description;
}
