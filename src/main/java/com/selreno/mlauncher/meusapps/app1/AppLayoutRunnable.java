/*
 * Runnable that runs a tile's color lookup on a worker thread. The action code picks which
 * package's FrameLayout class receives the call, and the stored layout is cast to that class. The
 * lookup writes its answer into element 0 of the shared colors array, which the creating thread
 * reads after joining this one.
 */
package com.selreno.mlauncher.meusapps.app1;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class AppLayoutRunnable implements Runnable {
   public final int action;
   public final ConstraintLayout layout;
   public final Context context;
   public final int appId;
   public final String[] colors;

   public AppLayoutRunnable(ConstraintLayout layout, Context context, int appId, String[] colors, int action) {
      this.action = action;
      this.layout = layout;
      this.context = context;
      this.appId = appId;
      this.colors = colors;
   }

   @Override
   public final void run() {
      // FrameLayout.getColorFromDatabase passes appid - 1 as the action, so appid 1 maps to case 0
      // and appid 6 to the default branch. Every value from 5 upward also lands in the default
      // branch.
      switch(this.action) {
         case 0:
            FrameLayout.lookupColor((FrameLayout)this.layout, this.context, this.appId, this.colors);
            return;
         case 1:
            // Codes 1 to 4 go to the packages app2 to app5, each with a cast to that package's
            // FrameLayout.
            com.selreno.mlauncher.meusapps.app2.FrameLayout.lookupColor((com.selreno.mlauncher.meusapps.app2.FrameLayout)this.layout, this.context, this.appId, this.colors);
            return;
         case 2:
            com.selreno.mlauncher.meusapps.app3.FrameLayout.lookupColor((com.selreno.mlauncher.meusapps.app3.FrameLayout)this.layout, this.context, this.appId, this.colors);
            return;
         case 3:
            com.selreno.mlauncher.meusapps.app4.FrameLayout.lookupColor((com.selreno.mlauncher.meusapps.app4.FrameLayout)this.layout, this.context, this.appId, this.colors);
            return;
         case 4:
            com.selreno.mlauncher.meusapps.app5.FrameLayout.lookupColor((com.selreno.mlauncher.meusapps.app5.FrameLayout)this.layout, this.context, this.appId, this.colors);
            return;
         default:
            com.selreno.mlauncher.meusapps.app6.FrameLayout.lookupColor((com.selreno.mlauncher.meusapps.app6.FrameLayout)this.layout, this.context, this.appId, this.colors);
      }
   }
}
