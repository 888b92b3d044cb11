/*
 * Stand-in for ExoPlayer 2's SubtitleView (ExoPlayer is not served): draws the current cues' text
 * at the bottom in the caption style's colour, sized as a fraction of the view's height.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

public final class SubtitleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Cue> cues = Collections.emptyList();
    private CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;
    private float fractionalTextSize = 0.0533f;
    private boolean applyEmbeddedStyles = true;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCues(List<Cue> cues) {
        this.cues = cues == null ? Collections.emptyList() : cues;
        invalidate();
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
        invalidate();
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        this.fractionalTextSize = fractionOfHeight;
        invalidate();
    }

    /**
     * Stored but never read here; ExoPlayer uses it to keep or drop the styling embedded in cue
     * text.
     */
    public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
        this.applyEmbeddedStyles = applyEmbeddedStyles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the style's foreground colour and typeface are used; ExoPlayer also draws the
        // background, window colour and edge type.
        paint.setColor(style.foregroundColor);
        paint.setTypeface(style.typeface);
        paint.setTextSize(fractionalTextSize * getHeight());
        paint.setTextAlign(Paint.Align.CENTER);
        float y = getHeight() - paint.getTextSize() * (cues.size() - 0.5f);
        for (Cue cue : cues) {
            canvas.drawText(String.valueOf(cue.text), getWidth() / 2f, y, paint);
            y += paint.getTextSize();
        }
    }
}
