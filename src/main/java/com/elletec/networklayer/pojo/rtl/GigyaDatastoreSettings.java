/*
 * Holds a user's stored autoplay, recommendations and name settings.
 */
package com.elletec.networklayer.pojo.rtl;

public class GigyaDatastoreSettings {
    public boolean autoplayEnabled;
    public boolean recommendationsEnabled;
    public String JouwTVName;
}
