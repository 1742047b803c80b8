/*
 * Draws a chip as a rounded rectangle of one colour with its text centred on it. Text measuring
 * goes through a ChipDrawableHolder, which caches the width until its dirty flag is set. draw and
 * getIntrinsicWidth ask it again each time, so setting dirty is enough for the next pass to
 * measure again. Alpha is applied to both the fill paint and the text paint.
 */
package app.chip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import app.drawable.ChipDrawableHolder;
import app.drawable.DrawableCallbackOwner;

/** A chip's background: a solid rounded rectangle with the chip text centred on it. */
public class ChipDrawable extends Drawable implements DrawableCallbackOwner {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;
    /**
     * The last width returned by the holder, read by both draw and getIntrinsicWidth.
     */
    private float textWidth;

    public final ChipDrawableHolder holder = new ChipDrawableHolder(this);
    public CharSequence chipText;
    /** True when the chip shows {@link #chipText} rather than its own text. */
    public boolean shouldUseChipText;

    public ChipDrawable(int color, float cornerRadius, CharSequence chipText) {
        paint.setColor(color);
        this.cornerRadius = cornerRadius;
        this.chipText = chipText;
    }

    /** Measures the chip text again through the holder when the holder is dirty. */
    @Override
    public void updateChipState() {
        textWidth = holder.getTextWidth(chipText);
    }

    /** The text width plus the rounded ends. */
    @Override
    public int getIntrinsicWidth() {
        updateChipState();
        // Example: text 40.4 px wide with radius 8 gives round(40.4 + 16) = 56.
        return Math.round(textWidth + 2 * cornerRadius);
    }

    @Override
    public void draw(Canvas canvas) {
        updateChipState();
        Rect bounds = getBounds();
        rect.set(bounds);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (chipText != null && chipText.length() > 0) {
            TextPaint textPaint = holder.textPaint;
            // ascent is negative and descent positive, so subtracting their mean puts the text's
            // visual middle on the vertical centre.
            float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            // x starts half the cached width left of centre. Text changed without marking the
            // holder dirty is therefore placed by the old width.
            canvas.drawText(chipText, 0, chipText.length(), bounds.exactCenterX() - textWidth / 2, y, textPaint);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), cornerRadius);
        // Outline alpha is a float from 0 to 1, so the paint's 0 to 255 alpha is divided by 255.
        outline.setAlpha(getAlpha() / 255.0f);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        holder.textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels of the bounds
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
