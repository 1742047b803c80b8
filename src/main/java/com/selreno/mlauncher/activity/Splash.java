/*
 * Shows a full-screen splash for 5 seconds, then stores splash=true in "ClienteSetup", opens
 * MainActivity and closes itself. MainActivity launches it whenever that flag is still false, so
 * the splash appears only until one full wait has completed. The delayed step runs through a
 * main-looper Handler that onDestroy clears.
 */
package com.selreno.mlauncher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selreno.mlauncher.R;

public class Splash extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static bridge to the private method below, for callers outside this class.
     */
    public static void runSaveSetup(Splash splashActivity) {
        splashActivity.saveSetupFromLambda();
    }

    private void saveSetupFromLambda() {
        salvarClienteSetup(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.splash);
        // The only path to the main screen and to saving the flag, which makes the 5-second wait
        // the splash duration.
        handler.postDelayed(this::saveSetupFromLambda, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash closed before its time doesn't open the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void salvarClienteSetup(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ClienteSetup", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is written before MainActivity starts, so that MainActivity's check does not
        // open this splash again.
        editor.putBoolean("splash", true);
        editor.apply();
        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
        startActivity(mainIntent);
        // finish() removes the splash from the back stack, so Back from the main screen cannot
        // return to it.
        finish();
    }
}
