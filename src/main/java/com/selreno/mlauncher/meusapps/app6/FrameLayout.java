/*
 * Inflatable tile for the sixth my-apps slot: app1's tile with no default style attribute and id
 * 6.
 */
package com.selreno.mlauncher.meusapps.app6;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tile of app 6: app1's tile for app id 6.
 */
public class FrameLayout extends com.selreno.mlauncher.meusapps.app1.FrameLayout {
   public FrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 6);
   }
}
