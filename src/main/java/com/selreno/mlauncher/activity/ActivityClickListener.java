/*
 * Routes a view click to one of two activity handlers chosen by the action code given at
 * construction. Code 0 calls InfoApp.onDownloadClick and any other value calls
 * MainActivity.onEsportesClick.
 */
package com.selreno.mlauncher.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityClickListener implements View.OnClickListener {
   public final int action;
   public final AppCompatActivity activity;

   public ActivityClickListener(AppCompatActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            InfoApp.onDownloadClick((InfoApp)this.activity, view);
            return;
         default:
            // The cast requires the stored activity to be a MainActivity for every nonzero action.
            MainActivity.onEsportesClick((MainActivity)this.activity, view);
      }
   }
}
