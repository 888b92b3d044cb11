/*
 * Holds a single manifest URL string.
 */
package com.elletec.networklayer.pojo.rtl;

public class Manifest {
    public String url;
}
