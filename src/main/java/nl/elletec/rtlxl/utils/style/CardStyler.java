package nl.elletec.rtlxl.utils.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.pojo.rtl.ColorTheme;
import nl.elletec.rtlxl.views.FloatingActionButton;

/**
 * The app's colour theme: the logo, the bottom bar's tints and the card backgrounds drawn in it.
 */
public class CardStyler {

    private final Context context;
    private final ColorTheme style = new ColorTheme();

    public CardStyler(Context context) {
        this.context = context.getApplicationContext();
        int primary = getPrimaryColor();
        int inactive = ContextCompat.getColor(this.context, R.color.text_secondary);
        style.bottomBarTintedColor = primary;
        style.bottomBarTintColor = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{primary, inactive});
    }

    public ColorTheme getStyle() {
        return style;
    }

    /** True when the theme gives the connect parts colours of their own. */
    public boolean isAlternativeStyle() {
        return style.connect != null;
    }

    public int getPrimaryColor() {
        return ContextCompat.getColor(context, R.color.rtl_primary);
    }

    public Bitmap getLogo() {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_rtl_xl_logo_colored);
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
