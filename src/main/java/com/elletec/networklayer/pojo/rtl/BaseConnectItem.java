/*
 * Defines the image, time window, order, tracking and URL fields that connect items share, and
 * leaves showOnHome to each subclass.
 */
package com.elletec.networklayer.pojo.rtl;

public abstract class BaseConnectItem {
    public String ImageUrl;
    public long FromDateTime;
    public long UntilDateTime;
    public int Order;
    public String TrackingCode;
    public boolean HideNavigationBar;
    public String Url;
    abstract public boolean showOnHome();
}
