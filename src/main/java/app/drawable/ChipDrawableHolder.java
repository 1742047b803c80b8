/*
 * Caches the measured width of a chip's text, so repeated draws measure only once and measure
 * again only after dirty is set.
 */
package app.drawable;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Measures the text of a chip drawable. The measure is kept until {@link #dirty} is set (e.g. when
 * a font has loaded), and the drawable is reached through a weak reference.
 */
public final class ChipDrawableHolder {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final WeakReference<DrawableCallbackOwner> ownerRef;
    /**
     * Starts true so that the first call measures.
     */
    public boolean dirty = true;
    private float textWidth;

    public ChipDrawableHolder(DrawableCallbackOwner owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    /** The width of text in {@link #textPaint}: measured again only when dirty, which it clears. */
    public float getTextWidth(CharSequence text) {
        if (dirty) {
            // The text argument is used only when dirty, so a different text passed while clean
            // gets the cached width back. Null text counts as width 0.
            textWidth = text == null ? 0.0f : textPaint.measureText(text, 0, text.length());
            dirty = false;
        }
        return textWidth;
    }
}
