/*
 * Builds a focusable tile whose fill color and click action come from the database row for its app
 * id. Every constructor sets appid and then calls init. init builds two rounded drawables, and
 * each one gets its color from getColorFromDatabase. That method starts a thread running
 * AppLayoutRunnable, which calls back into loadColor, and then blocks until the thread ends.
 * loadColor also stores the package and version, and the click listener later passes these to
 * AppActionHelper.handleAppClick together with the app id.
 */
package com.selreno.mlauncher.meusapps.app1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selreno.mlauncher.meusapps.banco.AppActionHelper;
import com.selreno.mlauncher.meusapps.banco.AppDatabase;

/**
 * Focusable app tile styled and wired from the database row for appid: 1 here, and the app id of
 * the subclasses in app2 to app6.
 */
public class FrameLayout extends ConstraintLayout {
   /**
    * Both sizes are in dp and are converted by dpToPx. At density 2.0 they give a 40 px corner
    * radius and a 4 px stroke.
    */
   private final int cornerRadiusDp = 20;
   private final int borderWidthDp = 2;
   private final int backgroundColor;
   private String pacote;
   private int appid;
   private final int borderColorFocus;
   private final int borderColorDefault;
   private String version;

   public FrameLayout(@NonNull Context context) {
      super(context);
      // Fill used when the database color cannot be parsed.
      this.backgroundColor = Color.parseColor("#1B576B87");
      // Only focused, selected or pressed tiles show a border.
      this.borderColorFocus = Color.WHITE;
      this.borderColorDefault = Color.TRANSPARENT;
      this.pacote = "";
      // Must be set before init, because init uses appid for the database query and for the
      // runnable's action code.
      this.appid = 1;
      this.init(context);
   }

   /**
    * Called by AppLayoutRunnable on its worker thread. It fills result[0] and, as a side effect,
    * pacote and version.
    */
   public static void lookupColor(FrameLayout layout, Context context, int appId, String[] result) {
      layout.loadColor(context, appId, result);
   }

   public static int getAppid(FrameLayout layout) {
      return layout.appid;
   }

   public static String getPacote(FrameLayout layout) {
      return layout.pacote;
   }

   /**
    * Each call queries the database again, so init makes two lookups, each on its own thread. A
    * stored value that Color.parseColor rejects, such as "#12345", throws IllegalArgumentException
    * and gets backgroundColor instead.
    */
   private GradientDrawable createDrawable(int strokeColor, Context context) {
      GradientDrawable drawable = new GradientDrawable();

      try {
         drawable.setColor(Color.parseColor(this.getColorFromDatabase(context, this.appid)));
      } catch (Exception e) {
         drawable.setColor(this.backgroundColor);
      }

      drawable.setCornerRadius(this.dpToPx(this.cornerRadiusDp));
      drawable.setStroke(this.dpToPx(this.borderWidthDp), strokeColor);
      return drawable;
   }

   public static String getVersion(FrameLayout layout) {
      return layout.version;
   }

   /**
    * Truncates dp × density to an int: 20 dp at density 1.5 gives 30 px, and 2 dp at 0.75 gives 1
    * px. When resources or metrics are missing it assumes density 2.
    */
   private int dpToPx(int dp) {
      if (this.getResources() != null && this.getResources().getDisplayMetrics() != null) {
         float density = this.getResources().getDisplayMetrics().density;
         return (int)(dp * density);
      } else {
         return dp * 2;
      }
   }

   private String getColorFromDatabase(Context context, int appId) {
      // One-element array that the worker thread fills. It stays null if the worker never writes
      // to it.
      String[] result = new String[]{null};
      // The query runs on a worker thread; the caller waits for it to finish
      Thread thread = new Thread(new AppLayoutRunnable(this, context, appId, result, this.appid - 1));
      thread.start();

      try {
         // Blocks the constructing thread until the query ends. A normal return from join also
         // makes the worker's writes to result, pacote and version visible here.
         thread.join();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      String color;
      // loadColor never stores null, so this default applies only when the worker ended without
      // writing or the join was interrupted.
      if ((color = result[0]) != null) {
         return color;
      } else {
         return "#1B576B87";
      }
   }

   private void init(@Nullable Context context) {
      // With no context, the tile gets no focus settings, background or click listener.
      if (context == null) {
         return;
      }

      this.setFocusable(true);
      this.setFocusableInTouchMode(true);

      StateListDrawable selector;
      // ✅ Atualiza o fundo com base na cor
      try {
         selector = new StateListDrawable();
         GradientDrawable focusedDrawable = this.createDrawable(this.borderColorFocus, context);
         GradientDrawable defaultDrawable = this.createDrawable(this.borderColorDefault, context);
         // StateListDrawable uses the first state set that matches, so focused, selected and
         // pressed all show the white stroke. The empty state set, which matches any state, must
         // be added last.
         selector.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
         selector.addState(new int[]{android.R.attr.state_selected}, focusedDrawable);
         selector.addState(new int[]{android.R.attr.state_pressed}, focusedDrawable);
         selector.addState(new int[0], defaultDrawable);
         this.setBackground(selector);
      } catch (Exception e) {
      }

      // Attached even when building the background failed. appid, pacote and version are read at
      // click time, so the listener sees whatever loadColor stored during construction.
      this.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            AppActionHelper.handleAppClick(context, FrameLayout.getAppid(FrameLayout.this), FrameLayout.getPacote(FrameLayout.this), FrameLayout.getVersion(FrameLayout.this));
         }
      });
   }

   /**
    * Runs on the worker thread and makes three DAO reads for the same app id. pacote and version
    * are stored as returned, which may be null.
    */
   private void loadColor(Context context, int appId, String[] result) {
      AppDatabase database = AppDatabase.getInstance(context);
      String color = database.appDao().getColorByAppId(appId);
      this.pacote = database.appDao().getPacageByAppId(appId);
      this.version = database.appDao().getVersionByAppId(appId);
      // Trims the color, then replaces a null or blank value such as "  " with the default, so
      // result[0] is never empty.
      String value = color != null ? color.trim() : "";
      if (value.isEmpty()) {
         value = "#1B576B87";
      }

      result[0] = value;
   }

   public FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.backgroundColor = Color.parseColor("#1B576B87");
      this.borderColorFocus = Color.WHITE;
      this.borderColorDefault = Color.TRANSPARENT;
      this.pacote = "";
      this.appid = 1;
      this.init(context);
   }

   public FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.backgroundColor = Color.parseColor("#1B576B87");
      this.borderColorFocus = Color.WHITE;
      this.borderColorDefault = Color.TRANSPARENT;
      this.pacote = "";
      this.appid = 1;
      this.init(context);
   }

   /**
    * Lets subclasses supply their own app id before init runs.
    */
   protected FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int appid) {
      super(context, attrs, defStyleAttr);
      this.backgroundColor = Color.parseColor("#1B576B87");
      this.borderColorFocus = Color.WHITE;
      this.borderColorDefault = Color.TRANSPARENT;
      this.pacote = "";
      this.appid = appid;
      this.init(context);
   }
}
