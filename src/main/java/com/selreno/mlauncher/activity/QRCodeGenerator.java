package com.selreno.mlauncher.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.encoding.EncodingException;
import app.matrix.PixelGrid;

public class QRCodeGenerator {
    public static void gerarQRCode(String data, ImageView qrCodeImageView) {
        try {
            PixelGrid matrix = com.bumptech.glide.d.g(data);
            int x = matrix.width;
            int y = matrix.height;
            int[] pixels = new int[x * y];
            for (int i = 0; i < y; i++) {
                int offset = i * x;
                for (int j = 0; j < x; j++) {
                    pixels[offset + j] = matrix.isDark(j, i) ? -16777216 : -1;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, x, 0, 0, x, y);
            qrCodeImageView.setImageBitmap(bitmap);
        } catch (EncodingException e) {
            e.printStackTrace();
        }
    }
}
