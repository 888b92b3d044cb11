package nl.elletec.rtlxl.utils.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.content.ContextCompat;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.pojo.rtl.ColorTheme;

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

    /** Gives a background the cards' rounded corners. */
    public Drawable applyCardStyle(Drawable background) {
        if (background instanceof PaintDrawable) {
            ((PaintDrawable) background).setCornerRadius(context.getResources().getDimension(R.dimen.card_corner_radius));
        }
        return background;
    }
}
