/*
 * A text view that takes its typeface from the app configuration, chosen by a font-style
 * attribute. Values 1 and 2 select their own typeface, and any value outside 1 to 6 selects
 * typeface 0. Values 3 to 6 use typeface 3 and record a style. setText then sets the first
 * character in a dash typeface, the last in a dot typeface, or both.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sollevia.rtl5.rtlxl.ResourceIds;

import nl.elletec.rtlxl.helpers.ConfigHelper;
import nl.elletec.rtlxl.helpers.TypefaceSpan;

public class RtlTextView extends AppCompatTextView {

    /**
     * Stays null for values 0 to 2 and in the layout editor; setText then adds no spans.
     */
    private FontStyle fontStyle;

    private enum FontStyle {
        monolina,
        dash_only,
        dot_only,
        dash_and_dot
    }

    private Typeface dashTypeface;
    private Typeface dotTypeface;

    public RtlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtlTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            // Loaded before applyFontStyle runs, so setText has them once a decorated style is
            // chosen. Typefaces 4 and 5 are read only here and are never set as the view's own
            // typeface.
            dashTypeface = ConfigHelper.getInstance().getTypeface(4);
            dotTypeface = ConfigHelper.getInstance().getTypeface(5);
        }

        applyFontStyle(context, attrs, defStyle);
    }

    private void applyFontStyle(final Context context, final AttributeSet attrs, final int defStyle) {
        // defStyle is passed both as the default style attribute and as the default style
        // resource.
        final TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FontStyle, defStyle, defStyle);

        int typeface = arr.getInt(0, 0);

        if (!isInEditMode()) {
            switch (typeface) {
                case 1:
                    setTypeface(ConfigHelper.getInstance().getTypeface(1));
                    break;
                case 2:
                    setTypeface(ConfigHelper.getInstance().getTypeface(2));
                    break;
                case 3:
                    fontStyle = FontStyle.monolina;
                    setTypeface(ConfigHelper.getInstance().getTypeface(3));
                    break;
                case 4:
                    fontStyle = FontStyle.dash_only;
                    setTypeface(ConfigHelper.getInstance().getTypeface(3));
                    break;
                case 5:
                    fontStyle = FontStyle.dot_only;
                    setTypeface(ConfigHelper.getInstance().getTypeface(3));
                    break;
                case 6:
                    fontStyle = FontStyle.dash_and_dot;
                    setTypeface(ConfigHelper.getInstance().getTypeface(3));
                    break;
                default:
                    setTypeface(ConfigHelper.getInstance().getTypeface(0));
                    break;
            }
        }

        arr.recycle();
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Empty or null text is passed through unchanged, because a range of 0..1 or
        // length-1..length would be out of bounds.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (fontStyle == FontStyle.dash_only) {
            // Exclusive-inclusive spans also take in text inserted at their end. For "Hello",
            // dash_only styles "H" and dot_only styles the final "o"; with a single character,
            // dash_and_dot puts both spans on it.
            builder.setSpan(new TypefaceSpan("", dashTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (fontStyle == FontStyle.dot_only) {
            builder.setSpan(new TypefaceSpan("", dotTypeface), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (fontStyle == FontStyle.dash_and_dot) {
            builder.setSpan(new TypefaceSpan("", dashTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new TypefaceSpan("", dotTypeface), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        super.setText(builder, type);
    }
}
