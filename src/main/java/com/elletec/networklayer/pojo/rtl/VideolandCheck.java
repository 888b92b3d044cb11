/*
 * Holds one converted flag; being a Boolean, it may also be null.
 */
package com.elletec.networklayer.pojo.rtl;

public class VideolandCheck {

    public Boolean converted;
}
