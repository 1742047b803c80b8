/*
 * Label for the second slot: app1's Name built with the platform text view style and id 2.
 */
package com.selreno.mlauncher.meusapps.app2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The label of app 2: app1's label for app id 2.
 */
public class Name extends com.selreno.mlauncher.meusapps.app1.Name {
   public Name(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.textViewStyle, 2);
   }
}
