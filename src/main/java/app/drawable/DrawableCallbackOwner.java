/*
 * Implemented by ChipDrawable, which reads its text width from the holder again in
 * updateChipState.
 */
package app.drawable;

/** The drawable that owns a {@link ChipDrawableHolder}: brings itself up to date when the holder is dirty. */
public interface DrawableCallbackOwner {

    void updateChipState();
}
