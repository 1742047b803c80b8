// A small stand-in for Material Components' Chip, with only the member this app calls (chipDrawable).
package com.google.android.material.chip;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import app.chip.ChipDrawable;

/**
 * Unlike Material's Chip, XML inflation fails: Context constructor only.
 */
public class Chip extends AppCompatTextView {
    /** The drawable that draws this chip, or null. */
    public ChipDrawable chipDrawable;

    public Chip(Context context) {
        super(context);
    }
}
