/*
 * Draws a circular avatar showing the lowercase first letter of the signed-in user's first name,
 * falling back to the username, in white on gray. onSizeChanged derives the radius, text size and
 * descent from the view bounds. initView and prepareInitial choose and measure the letter, and
 * onDraw retries preparation when no letter is ready. setVisibility drives the letter state: GONE
 * clears hasInitial and VISIBLE re-runs initView.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import java.util.Locale;

import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.helpers.ConfigHelper;
import nl.elletec.rtlxl.utils.style.CardStyler;

public class ProfilePhotoView extends AppCompatImageView
{
    /**
     * True only after prepareInitial has chosen a non-zero letter; onDraw draws the avatar only
     * when this is set.
     */
    private boolean hasInitial;
    private int width;
    private int height;
    private int radius;
    private int textSize;
    private float textDescent;
    private String initial;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Rect textBounds;
    AccountManager account;
    AnimationSettings settings;
    CardStyler styler;

    public ProfilePhotoView(final Context context) {
        this(context, null);
    }

    public ProfilePhotoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePhotoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * In edit mode, initialization stops before touching the account. A logged-out user hides the
     * view, which also resets hasInitial through setVisibility.
     */
    private void initView() {
        EventBus.getInstance().register(this);
        loadAccount();
        this.textBounds = new Rect();
        initPaints();
        if (isInEditMode()) {
            return;
        }
        if (account.isLoggedIn()) {
            prepareInitial();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Load in AccountManager
     */
    private void loadAccount() {
        account = AccountHelper.getComponent().getAccountManager();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        height = h;
        width = w;
        // The radius is half the width, so a view wider than tall draws a circle that overflows
        // vertically.
        radius = width / 2;
        // Text size is 60% of the smaller side; for example, a 100 by 80 view gives (int)(80 *
        // 0.6) = 48.
        textSize = computeTextSize(width, height);
        textPaint.setTextSize(textSize);
        // The descent is used in onDraw to shift the baseline so the letter sits closer to the
        // vertical centre.
        textDescent = textPaint.getFontMetrics().descent;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The text paint is copied from the background paint, so it inherits anti-aliasing and the
        // fill style.
        textPaint = new Paint(backgroundPaint);
        textPaint.setTypeface(ConfigHelper.getInstance().getTypeface(5));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Making the view visible without a prepared letter runs full initialization again; hiding
        // it with GONE forces a fresh letter next time.
        if (visibility == VISIBLE && !hasInitial) {
            initView();
        } else if (visibility == GONE) {
            hasInitial = false;
        }
    }

    /**
     * Generate the initial to display and measure it
     */
    private void prepareInitial() {
        char initialChar;
        // Priority: a non-empty profile first name, then the first character of the username. With
        // neither, the char stays 0 and the view is hidden.
        if (account.getProfile() != null && account.getProfile().firstName != null && !account.getProfile().firstName.isEmpty()) {
            initialChar = account.getProfile().firstName.charAt(0);
        } else if (account.getUsername() != null) {
            initialChar = account.getUsername().charAt(0);
        } else {
            initialChar = 0;
        }
        // Paints are recreated here, so the text size is reapplied from textSize, which stays 0
        // until onSizeChanged has run.
        this.initPaints();
        if (initialChar == 0) {
            setVisibility(GONE);
        } else {
            // Lowercased with a fixed English locale, so "Anna" becomes "a" whatever the device
            // language is.
            this.initial = Character.toString(initialChar).toLowerCase(Locale.ENGLISH);
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.getTextBounds(this.initial, 0, 1, this.textBounds);
            this.hasInitial = true;
        }
    }

    /**
     * Calculate the size of the text based on the View bounds
     *
     * @param width  of the view
     * @param height of the view
     *
     * @return Text Size
     */
    private int computeTextSize(final int width, final int height) {
        return (int)(Math.min(width, height) * 0.6f);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The layout preview only draws a primary-coloured circle and skips all account access.
        if (isInEditMode()) {
            width = getWidth();
            height = getHeight();
            backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.rtl_primary));
            canvas.drawCircle(width / 2, height / 2, radius, backgroundPaint);
            return;
        }
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_normal));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // When logged in without a letter, this pass only prepares the letter and draws nothing;
        // the avatar appears on a later draw.
        if (account.isLoggedIn() && hasInitial) {
            canvas.drawCircle(width / 2, height / 2, radius, backgroundPaint);
            canvas.drawText(initial, width / 2, height / 2 + textDescent / 2, textPaint);
        } else if(account.isLoggedIn()) {
            this.prepareInitial();
        }
    }
}
