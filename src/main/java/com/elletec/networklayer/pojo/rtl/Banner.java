/*
 * Holds a banner's image URLs, display window, order and identifiers. It maps the private text
 * colour string to an Android colour int through getColor.
 */
package com.elletec.networklayer.pojo.rtl;

import android.graphics.Color;

public class Banner {
    public String BannerImageUrl;
    public String BannerTabletImageUrl;
    public long FromDateTime;
    public long UntilDateTime;
    public int Order;
    public String Uuid;
    public String AbstractKey;
    /**
     * Either "Black" or "White"
     * {@link #getColor()}
     */
    private String TextColor;

    /**
     * Looks up TextColor through the enum, so an unknown or missing value still returns a colour
     * rather than failing.
     */
    public int getColor(){
        return BackendColor.fromBackendValue(TextColor).color;
    }

    private enum BackendColor{
        BLACK("Black", Color.BLACK),
        WHITE("White", Color.WHITE);

        private String name;
        private int color;

        BackendColor(String name, int color){
            this.name = name;
            this.color = color;
        }

        /**
         * The match is exact and case-sensitive, and calling equals on the constant's name means a
         * null argument is safe. Example: "White" gives WHITE, while "white" or null falls through
         * to BLACK.
         */
        public static BackendColor fromBackendValue(String backendColor){
            for(BackendColor color : BackendColor.values()){
                if(color.name.equals(backendColor))
                    return color;
            }

            return BLACK;
        }
    }
}
