/*
 * Inflatable tile for the fifth my-apps slot: app1's tile with no default style attribute and id
 * 5.
 */
package com.selreno.mlauncher.meusapps.app5;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tile of app 5: app1's tile for app id 5.
 */
public class FrameLayout extends com.selreno.mlauncher.meusapps.app1.FrameLayout {
   public FrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 5);
   }
}
