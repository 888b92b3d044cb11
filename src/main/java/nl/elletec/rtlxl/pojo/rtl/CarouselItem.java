/*
 * Plain holder for one carousel entry: a logo drawable, two int image values and a text, all
 * public and set by the constructor.
 */
package nl.elletec.rtlxl.pojo.rtl;

import android.graphics.drawable.Drawable;

public class CarouselItem {
	public Drawable logo;
	public int backgroundImage;
	public int catchTitleImage;
	public String text;
    
    public CarouselItem(Drawable logo, int backgroundImage, int catchTitleImage, String text){
    	this.logo = logo;
    	this.backgroundImage = backgroundImage;
    	this.catchTitleImage = catchTitleImage;
    	this.text = text;
    }
}
