/*
 * Reacts to the end of a font load for one of two kinds of target, chosen by type. For type 0 the
 * target is a Chip, and its text is set again so it is measured and drawn with the new typeface.
 * For any other type the target is a ChipDrawableHolder, and its owning ChipDrawable is marked
 * dirty, recomputed and redrawn. The target is cast on every call, so type and target must be
 * paired when the callback is built.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.drawable.ChipDrawableHolder;
import app.drawable.DrawableCallbackOwner;

import app.font.FontCallback;

public final class FontLoadCallback extends FontCallback {

    /**
     * 0 means target is a Chip; any other value means it is a ChipDrawableHolder.
     */
    public final int type;

    public final Object target;

    public FontLoadCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // A failed load leaves a Chip unchanged, but for a holder it still marks it dirty and
        // refreshes the owner.
        switch (this.type) {
            case 0:
                return;
            default:
                ChipDrawableHolder chipDrawableHolder = (ChipDrawableHolder) this.target;
                chipDrawableHolder.dirty = true;
                // ownerRef may yield null, and then only the dirty flag is left set.
                DrawableCallbackOwner drawableCallbackOwner = chipDrawableHolder.ownerRef.get();
                if (drawableCallbackOwner != null) {
                    ChipDrawable chipDrawable = (ChipDrawable) drawableCallbackOwner;
                    chipDrawable.updateChipState();
                    chipDrawable.invalidateSelf();
                }
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        switch (this.type) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipDrawable chipDrawable = chip.chipDrawable;
                // Setting the text again makes the chip re-measure with the new font; the text
                // comes from the drawable when shouldUseChipText is set. requestLayout and
                // invalidate then redo its size and drawing.
                chip.setText(chipDrawable.shouldUseChipText ? chipDrawable.chipText : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous delivery changes nothing here; only an asynchronous result marks
                // the holder dirty.
                if (synchronous) {
                    return;
                }
                ChipDrawableHolder chipDrawableHolder = (ChipDrawableHolder) this.target;
                chipDrawableHolder.dirty = true;
                DrawableCallbackOwner drawableCallbackOwner = chipDrawableHolder.ownerRef.get();
                if (drawableCallbackOwner != null) {
                    ChipDrawable ownerDrawable = (ChipDrawable) drawableCallbackOwner;
                    ownerDrawable.updateChipState();
                    ownerDrawable.invalidateSelf();
                }
                return;
        }
    }
}
