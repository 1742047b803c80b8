/*
 * Draws a QR code into an ImageView by encoding the text into a 512×512 ZXing BitMatrix and
 * copying it pixel by pixel into an ARGB_8888 Bitmap. It touches the view, so it must be called on
 * the UI thread.
 */
package com.selreno.mlauncher.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeGenerator {
    public static void gerarQRCode(String data, ImageView qrCodeImageView) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 512, 512);
            int x = matrix.getWidth();
            int y = matrix.getHeight();
            // Row-major layout: the pixel at row 2, column 5 lands at index 2×512+5 = 1029;
            // matrix.get takes the column first.
            int[] pixels = new int[x * y];
            for (int i = 0; i < y; i++) {
                int offset = i * x;
                for (int j = 0; j < x; j++) {
                    pixels[offset + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, x, 0, 0, x, y);
            qrCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
