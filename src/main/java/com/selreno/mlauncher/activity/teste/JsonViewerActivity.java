/*
 * Full-screen activity that shows the string saved under "resposta_json_mac" in the private
 * "UserLog" preferences. It pretty-prints the text with Gson when it parses as JSON, shows the raw
 * string when parsing fails, and shows a warning when nothing was saved.
 */
package com.selreno.mlauncher.activity.teste;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.selreno.mlauncher.R;

public class JsonViewerActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Full screen with hidden system bars
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // In immersive sticky mode an edge swipe shows the bars only for a moment, after which they
      // hide again.
      this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      this.setContentView(R.layout.activity_json_viewer);
      TextView textView = this.findViewById(R.id.txtJson);
      String json = this.getSharedPreferences("UserLog", Context.MODE_PRIVATE).getString("resposta_json_mac", null);
      // getString returns the null default only when the key is absent.
      if (json == null) {
         textView.setText("⚠️ Nenhum JSON salvo.");
      } else {
         try {
            JsonElement element = JsonParser.parseString(json);
            // Gson re-serializes the parsed tree with indentation and line breaks, so the stored
            // text itself is left unchanged.
            String pretty = (new GsonBuilder()).setPrettyPrinting().create().toJson(element);
            textView.setText(pretty);
         } catch (JsonSyntaxException e) {
            // When the text is not valid JSON it is shown exactly as stored, so the screen is
            // never left blank.
            textView.setText(json);
         }

      }
   }
}
