/*
 * Image view for the fourth slot: app1's Logo built with no default style attribute and id 4.
 */
package com.selreno.mlauncher.meusapps.app4;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image of app 4: app1's image for app id 4.
 */
public class Logo extends com.selreno.mlauncher.meusapps.app1.Logo {
   public Logo(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 4);
   }
}
