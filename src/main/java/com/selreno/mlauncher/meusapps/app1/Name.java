/*
 * Text label that, while it is being constructed, reads its app's name from the database on a
 * worker thread and blocks until the answer arrives. getNameFromDatabase starts AppNameRunnable
 * with action appId - 1, and for appid 1 that runnable calls this class's lookupName and then
 * loadName. loadName trims the stored name or substitutes DEFAULT_TEXT, and init trims the result
 * again and falls back to DEFAULT_TEXT when it is empty.
 */
package com.selreno.mlauncher.meusapps.app1;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selreno.mlauncher.meusapps.banco.AppDatabase;

/**
 * Label for app 1 (the subclasses in app2 to app6: their app id), filled at construction from the
 * database. It shows "Add App" for a missing or blank name.
 */
public class Name extends AppCompatTextView {
   private static final String TAG = "NameTextView";
   private static final String DEFAULT_TEXT = "Add App";
   /**
    * The field initializer runs after super() and before the constructor body, so the protected
    * constructor's assignment replaces it before init reads it.
    */
   private int appid = 1;

   public Name(Context context) {
      super(context);
      this.init(context);
   }

   public static void lookupName(Context context, int appId, String[] result) {
      loadName(context, appId, result);
   }

   private String getNameFromDatabase(@NonNull Context context, int appId) {
      String[] result = new String[]{null};
      // The query runs on a worker thread; the caller waits for it to finish
      Thread thread = new Thread(new AppNameRunnable(context, appId, result, appId - 1));
      thread.start();

      try {
         // Blocks the constructing thread until the lookup ends. A normal return also makes
         // result[0] visible here.
         thread.join();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      String name = result[0];
      // Null only when the worker ended without writing or the join was interrupted, because
      // loadName always stores a value.
      if (name == null) {
         name = DEFAULT_TEXT;
      }

      return name;
   }

   private void init(@Nullable Context context) {
      if (context == null) {
         this.setText(DEFAULT_TEXT);
      } else {
         String name = this.getNameFromDatabase(context, this.appid);
         // A stored name of "   " comes back from loadName as "" and is replaced here by
         // DEFAULT_TEXT.
         if (name != null && !name.trim().isEmpty()) {
            this.setText(name.trim());
         } else {
            this.setText(DEFAULT_TEXT);
         }
      }
   }

   /**
    * Static, so it needs no view. For a stored name of " Netflix " it stores "Netflix", and for a
    * missing row it stores DEFAULT_TEXT.
    */
   private static void loadName(Context context, int appId, String[] result) {
      AppDatabase database = AppDatabase.getInstance(context);
      String name = database.appDao().getNameByAppId(appId);
      String value;
      if (name != null) {
         value = name.trim();
      } else {
         value = DEFAULT_TEXT;
      }

      result[0] = value;
   }

   public Name(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public Name(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init(context);
   }

   /**
    * Lets subclasses supply their own app id before init runs.
    */
   protected Name(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int appid) {
      super(context, attrs, defStyleAttr);
      this.appid = appid;
      this.init(context);
   }
}
