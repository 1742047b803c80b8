/*
 * Inflatable tile for the fourth my-apps slot: app1's tile with no default style attribute and id
 * 4.
 */
package com.selreno.mlauncher.meusapps.app4;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tile of app 4: app1's tile for app id 4.
 */
public class FrameLayout extends com.selreno.mlauncher.meusapps.app1.FrameLayout {
   public FrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 4);
   }
}
