/*
 * Focus listener that passes each focus change, with the view and its new focus state, to one of
 * four MainActivity label toggles chosen by the action code. Code 0 goes to toggleJogoLabel, 1 to
 * toggleSettingsLabel, 2 to toggleUpdateLabel and any other value to toggleWifiLabel.
 */
package com.selreno.mlauncher.activity;

import android.view.View;

public final class MainFocusListener implements View.OnFocusChangeListener {
   public final int action;
   public final MainActivity activity;

   public MainFocusListener(MainActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch(this.action) {
         case 0:
            MainActivity.toggleJogoLabel(this.activity, view, hasFocus);
            break;
         case 1:
            MainActivity.toggleSettingsLabel(this.activity, view, hasFocus);
            break;
         case 2:
            MainActivity.toggleUpdateLabel(this.activity, view, hasFocus);
            break;
         default:
            MainActivity.toggleWifiLabel(this.activity, view, hasFocus);
      }

   }
}
