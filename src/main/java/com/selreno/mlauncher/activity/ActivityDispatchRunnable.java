/*
 * Runnable that calls one static callback, chosen by its action code, and casts the stored target
 * to the type that callback takes. Codes 0 and 1 both call Activation.finishFromCallback, 2 calls
 * LojaActivity.onSplashTimeout and any other value calls Splash.runSaveSetup.
 */
package com.selreno.mlauncher.activity;

public final class ActivityDispatchRunnable implements Runnable {
   public final int action;
   public final Object target;

   public ActivityDispatchRunnable(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.action) {
         case 0:
            Activation.finishFromCallback((Activation)this.target);
            break;
         case 1:
            Activation.finishFromCallback((Activation)this.target);
            break;
         case 2:
            LojaActivity.onSplashTimeout((LojaActivity)this.target);
            break;
         default:
            Splash.runSaveSetup((Splash)this.target);
      }

   }
}
