/*
 * Runnable that acts on one InfoApp by action code. Code 0 calls hideSplash and any other value
 * calls invokeSetText.
 */
package com.selreno.mlauncher.activity;

public final class InfoAppRunnable implements Runnable {
   public final int action;
   public final InfoApp app;

   public InfoAppRunnable(InfoApp app, int action) {
      this.action = action;
      this.app = app;
   }

   @Override
   public final void run() {
      switch(this.action) {
         case 0:
            InfoApp.hideSplash(this.app);
            return;
         default:
            InfoApp.invokeSetText(this.app);
      }
   }
}
