/*
 * Reuses the app1 label view for tile slot 6, passing the platform textViewStyle attribute along
 * with the id.
 */
package com.selreno.mlauncher.meusapps.app6;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The label of app 6: app1's label for app id 6.
 */
public class Name extends com.selreno.mlauncher.meusapps.app1.Name {
   public Name(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.textViewStyle, 6);
   }
}
