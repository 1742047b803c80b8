/*
 * Inflatable tile for the second my-apps slot: app1's tile with no default style attribute and id
 * 2.
 */
package com.selreno.mlauncher.meusapps.app2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tile of app 2: app1's tile for app id 2.
 */
public class FrameLayout extends com.selreno.mlauncher.meusapps.app1.FrameLayout {
   public FrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 2);
   }
}
