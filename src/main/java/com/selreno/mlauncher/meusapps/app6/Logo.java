/*
 * Reuses the app1 image view for tile slot 6, built from layout XML attributes.
 */
package com.selreno.mlauncher.meusapps.app6;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image of app 6: app1's image for app id 6.
 */
public class Logo extends com.selreno.mlauncher.meusapps.app1.Logo {
   public Logo(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 6);
   }
}
