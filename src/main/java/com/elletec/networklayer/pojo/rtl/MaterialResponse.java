/*
 * Pairs a response's metadata with the single Material it describes.
 */
package com.elletec.networklayer.pojo.rtl;

public class MaterialResponse {
    public Meta meta;
    public Material material;
}
