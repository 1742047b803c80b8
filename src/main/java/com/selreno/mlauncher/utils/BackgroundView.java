/*
 * Image view that fills itself, center-cropped, from a bitmap cached at theme/<cacheFileName>
 * under the app cache directory.
 */
package com.selreno.mlauncher.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class BackgroundView extends ImageView {

    /**
     * Read only when the view is attached, so setCacheFileName must be called before attachment to
     * take effect. A later change does nothing until the view is attached again.
     */
    public String cacheFileName = "background.jpg"; // padrão

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        File file = new File(getContext().getCacheDir(), "theme/" + cacheFileName);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
    }

    public void setCacheFileName(String fileName) {
        this.cacheFileName = fileName;
    }
}
