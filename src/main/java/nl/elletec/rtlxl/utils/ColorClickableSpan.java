package nl.elletec.rtlxl.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in one colour, and in a second colour while it is pressed
 * ({@link LinkTouchMovementMethod} sets the pressed state). No underline.
 */
public abstract class ColorClickableSpan extends ClickableSpan {

    private final int normalColor;
    private final int pressedColor;
    private boolean pressed;

    public ColorClickableSpan(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(pressed ? pressedColor : normalColor);
        paint.setUnderlineText(false);
    }
}
