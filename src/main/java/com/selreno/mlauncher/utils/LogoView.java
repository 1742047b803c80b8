/*
 * Image view that shows the bitmap cached at theme/<cacheFileName> in the app cache directory. It
 * keeps its XML image when the file is absent or fails to decode.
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
public class LogoView extends ImageView {
    public String cacheFileName = "logo.png"; // padrão

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /**
     * Takes effect only at the next attach, since the file is read in onAttachedToWindow.
     */
    public void setCacheFileName(String fileName) {
        this.cacheFileName = fileName;
    }
}
