/*
 * Validity is decided by the input type's variation bits: e-mail pattern, password rules, or any
 * non-blank text. A TextWatcher forwards every change to the optional text listener. It reports
 * validity to the valid listener only on the first change and on each flip after that. The icon is
 * not driven by validity here: the caller chooses it through setIcon, usually from the
 * valid-change callback.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Pattern;

import butterknife.ButterKnife;

/**
 * Edit text of the account screens. Its input type decides what valid means (an e-mail address,
 * a password meeting the rules, or any non-empty text); an icon at the end shows valid or error.
 */
public class RtlEditText extends AppCompatEditText {

    /**
     * Requires exactly one @, no whitespace anywhere, and a final dot followed by at least two
     * ASCII letters. A one-letter ending after the last dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final int MIN_PASSWORD_LENGTH = 6;

    Drawable mValidIconDrawable;
    Drawable mErrorIconDrawable;
    int mFadeDuration;

    private OnTextChangeListener textChangeListener;
    private OnValidChangeListener validChangeListener;
    /**
     * Null before the first text change, so the first change always reaches the valid listener
     * whatever its result.
     */
    private Boolean lastValid;

    public enum ActiveIcon {
        NONE, VALID, ERROR
    }

    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface OnValidChangeListener {
        void onValidChange(RtlEditText et, boolean isValid, boolean passwordVisible, boolean showHide);
    }

    public RtlEditText(Context context) {
        this(context, null);
    }

    public RtlEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RtlEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
                boolean valid = isValid();
                // Reports only on a change of result. For a password, typing the sixth character
                // moves false to true and reports once; the seventh reports nothing.
                if (validChangeListener != null && (lastValid == null || lastValid != valid)) {
                    // showHide is true only for a password field that holds some text.
                    // passwordVisible is read from the current variation.
                    validChangeListener.onValidChange(RtlEditText.this, valid, isPasswordVisible(), isPassword() && s.length() > 0);
                }
                // Updated even when no valid listener is set. A listener set later hears only the
                // next flip, not the current state.
                lastValid = valid;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean isValid() {
        String text = getText() == null ? "" : getText().toString();
        // The mask keeps only the variation bits, so the class bits that come with it in the input
        // type do not spoil the comparison.
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            // The text is trimmed first, so leading or trailing spaces around an address still
            // pass.
            return EMAIL.matcher(text.trim()).matches();
        }
        if (isPassword()) {
            // At least six characters with no leading or trailing whitespace; inner spaces are
            // allowed. "abc de" passes, " abcde" fails.
            return text.length() >= MIN_PASSWORD_LENGTH && text.trim().length() == text.length();
        }
        return !text.trim().isEmpty();
    }

    private boolean isPassword() {
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        // Hidden and visible password variations both count, so showing the password does not
        // change the rules.
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    private boolean isPasswordVisible() {
        return (getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    public void setIcon(ActiveIcon icon) {
        Drawable drawable = icon == ActiveIcon.VALID ? mValidIconDrawable : icon == ActiveIcon.ERROR ? mErrorIconDrawable : null;
        // Uses the relative end slot, so the icon sits right in left-to-right layouts and left in
        // right-to-left ones. This call also sets the start, top and bottom drawables to null, and
        // NONE clears the end one.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnValidChangeListener(OnValidChangeListener listener) {
        this.validChangeListener = listener;
    }
}
