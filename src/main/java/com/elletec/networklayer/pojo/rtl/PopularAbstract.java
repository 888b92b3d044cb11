/*
 * Pairs an abstract key with its display name.
 */
package com.elletec.networklayer.pojo.rtl;

public class PopularAbstract {
    public String abstract_key;
    public String name;
}
