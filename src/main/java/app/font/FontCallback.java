package app.font;

import android.graphics.Typeface;

/** Told the outcome of loading a font. */
public abstract class FontCallback {

    /**
     * The font was loaded.
     *
     * @param synchronous true when it was loaded at once, during the request, rather than later.
     */
    public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);

    /** The font could not be loaded; reason is the font loader's failure code. */
    public abstract void onFontRetrievalFailed(int reason);
}
