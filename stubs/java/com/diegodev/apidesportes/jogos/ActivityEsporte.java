package com.diegodev.apidesportes.jogos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the sports-games screen of an outside library that can't be had: a plain screen
 * that shows the token MainActivity handed over in the ApiEsporteBrPrefs preferences.
 */
public class ActivityEsporte extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getSharedPreferences("ApiEsporteBrPrefs", MODE_PRIVATE).getString("token", "");
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextSize(24);
        text.setText("Esportes\nToken: " + token);
        setContentView(text);
    }
}
