package com.selreno.mlauncher.activity.teste;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Debug screen that shows the saved JSON reply, indented when it parses.
 */
public class JsonViewerActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Full screen with hidden system bars
      this.getWindow().setFlags(1024, 1024);
      this.getWindow().getDecorView().setSystemUiVisibility(4102);
      this.setContentView(2131492894);
      TextView textView = (TextView)this.findViewById(2131296869);
      // Reads key resposta_json_mac from the UserLog preferences. Null means nothing was stored.
      String json = this.getSharedPreferences("UserLog", 0).getString("resposta_json_mac", null);
      if (json == null) {
         textView.setText("⚠️ Nenhum JSON salvo.");
      } else {
         try {
            JsonElement element = JsonParser.parseString(json);
            String pretty = (new GsonBuilder()).setPrettyPrinting().create().toJson(element);
            textView.setText(pretty);
         } catch (JsonSyntaxException e) {
            textView.setText(json);
         }

      }
   }
}
