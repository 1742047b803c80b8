/*
 * Runnable that runs a tile's name lookup on a worker thread. The action code chooses which
 * package's Name.lookupName is called: 0 for app1, 1 to 4 for app2 to app5, and any other value
 * for app6. The answer goes into element 0 of the shared result array.
 */
package com.selreno.mlauncher.meusapps.app1;

import android.content.Context;

public final class AppNameRunnable implements Runnable {
   public final int action;
   public final Context context;
   public final int appId;
   public final String[] result;

   public AppNameRunnable(Context context, int appId, String[] result, int action) {
      this.action = action;
      this.context = context;
      this.appId = appId;
      this.result = result;
   }

   @Override
   public final void run() {
      // Name.getNameFromDatabase passes appId - 1 as the action, so app id 3 selects case 2 and
      // the app3 package.
      switch(this.action) {
         case 0:
            Name.lookupName(this.context, this.appId, this.result);
            return;
         case 1:
            com.selreno.mlauncher.meusapps.app2.Name.lookupName(this.context, this.appId, this.result);
            return;
         case 2:
            com.selreno.mlauncher.meusapps.app3.Name.lookupName(this.context, this.appId, this.result);
            return;
         case 3:
            com.selreno.mlauncher.meusapps.app4.Name.lookupName(this.context, this.appId, this.result);
            return;
         case 4:
            com.selreno.mlauncher.meusapps.app5.Name.lookupName(this.context, this.appId, this.result);
            return;
         default:
            com.selreno.mlauncher.meusapps.app6.Name.lookupName(this.context, this.appId, this.result);
      }
   }
}
