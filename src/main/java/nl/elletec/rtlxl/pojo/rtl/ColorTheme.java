/*
 * Declares integer ids for nine color themes, an array listing them in id order, and a source-only
 * IntDef annotation that lets lint check int arguments against those ids. An instance carries one
 * theme's colors as public int arrays plus a bottom bar tint list and tinted color; nothing in
 * this class fills them.
 */
package nl.elletec.rtlxl.pojo.rtl;

import android.content.res.ColorStateList;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorTheme {

    public static final int BASE_THEME = 0;
    public static final int BLUE_GRAY_THEME = 1;
    public static final int ORANGE_THEME = 2;
    public static final int RED_THEME = 3;
    public static final int PURPLE_THEME = 4;
    public static final int GRAY_THEME = 5;
    public static final int BLUE_THEME = 6;
    public static final int GREEN_THEME = 7;
    public static final int PINK_THEME = 8;
    /**
     * Each id equals its index here, 0 to 8, so ALL_THEMES[id] == id; keep that order and add new
     * ids to both this array and the IntDef.
     */
    public static final int[] ALL_THEMES = {BASE_THEME, BLUE_GRAY_THEME, ORANGE_THEME, RED_THEME, PURPLE_THEME, GRAY_THEME, BLUE_THEME, GREEN_THEME, PINK_THEME};


    /**
     * SOURCE retention means the annotation is dropped after compiling, so it gives no check at
     * runtime.
     */
    @IntDef({BASE_THEME, BLUE_GRAY_THEME, ORANGE_THEME, RED_THEME, PURPLE_THEME, GRAY_THEME, BLUE_THEME, GREEN_THEME, PINK_THEME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeId {

    }

    public int[] fab;
    public int[] settings;
    public int[] toolBar;
    public int[] toolBarFab;
    public int[] toolbarFabActive;
    public int[] childFab;
    public int[] childFabActive;
    public int[] connect;    
    public ColorStateList bottomBarTintColor;
    public int bottomBarTintedColor;
}
