/*
 * Holds a single final reference to a MainActivity.
 */
package com.selreno.mlauncher.activity;

public final class MainActivityHolder {
   public final MainActivity activity;

   public MainActivityHolder(MainActivity activity) {
      this.activity = activity;
   }
}
