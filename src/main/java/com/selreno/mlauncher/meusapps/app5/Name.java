/*
 * Label for the fifth slot: app1's Name built with the platform text view style and id 5.
 */
package com.selreno.mlauncher.meusapps.app5;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The label of app 5: app1's label for app id 5.
 */
public class Name extends com.selreno.mlauncher.meusapps.app1.Name {
   public Name(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.textViewStyle, 5);
   }
}
