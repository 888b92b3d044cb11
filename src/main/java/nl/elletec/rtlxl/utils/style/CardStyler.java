package nl.elletec.rtlxl.utils.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.core.prefs.PreferenceStore;

import nl.elletec.rtlxl.pojo.rtl.ColorTheme;
import nl.elletec.rtlxl.views.FloatingActionButton;

/**
 * The app's colour theme: the logo, the bottom bar's tints and the card backgrounds drawn in it.
 */
public class CardStyler {

    private static final String KEY_THEME = "color_theme";

    private final Context context;
    private final ColorTheme style = new ColorTheme();

    public CardStyler(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The chosen theme: each part in its one plain colour; only the base theme leaves connect unstyled. */
    public ColorTheme getStyle() {
        int primary = getPrimaryColor();
        int[] colors = {primary};
        style.fab = style.settings = style.toolBar = style.toolBarFab = style.toolbarFabActive = colors;
        style.childFab = style.childFabActive = colors;
        style.connect = PreferenceStore.getInt(KEY_THEME, ColorTheme.BASE_THEME) == ColorTheme.BASE_THEME ? null : colors;
        int inactive = ContextCompat.getColor(context, R.color.text_secondary);
        style.bottomBarTintedColor = primary;
        style.bottomBarTintColor = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{primary, inactive});
        return style;
    }

    /** Keeps the theme for this and later starts. */
    public void setTheme(@ColorTheme.ThemeId int themeId) {
        PreferenceStore.putInt(KEY_THEME, themeId);
    }

    /** True when the theme gives the connect parts colours of their own. */
    public boolean isAlternativeStyle() {
        return getStyle().connect != null;
    }

    public int getThemeColor(@ColorTheme.ThemeId int themeId) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.theme_colors);
        int color = colors.getColor(themeId, 0);
        colors.recycle();
        return color;
    }

    public int getPrimaryColor() {
        return getThemeColor(PreferenceStore.getInt(KEY_THEME, ColorTheme.BASE_THEME));
    }

    /** The logo in the theme's colour. */
    public Bitmap getLogo() {
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_rtl_xl_logo_colored);
        Bitmap tinted = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(logo, 0, 0, paint);
        return tinted;
    }

    public PaintDrawable createRoundedDrawable(int color) {
        return new PaintDrawable(color);
    }

    public Drawable createBackground(int color) {
        return new PaintDrawable(color);
    }

    /** Fills a button in the theme's colour, lighter when it is not selected. */
    public ShapeDrawable.ShaderFactory createStyleShader(FloatingActionButton.FAB_STYLE style, boolean selected) {
        int primary = getPrimaryColor();
        return createColorShader(new int[]{primary, selected ? primary : ContextCompat.getColor(context, R.color.text_secondary)});
    }

    /** A top-to-bottom gradient through the given colours. */
    public ShapeDrawable.ShaderFactory createColorShader(int[] colors) {
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, height, colors.length > 1 ? colors : new int[]{colors[0], colors[0]}, null, Shader.TileMode.CLAMP);
            }
        };
    }

    /** Gives a background the cards' rounded corners. */
    public Drawable applyCardStyle(Drawable background) {
        if (background instanceof PaintDrawable) {
            ((PaintDrawable) background).setCornerRadius(context.getResources().getDimension(R.dimen.card_corner_radius));
        }
        return background;
    }
}
