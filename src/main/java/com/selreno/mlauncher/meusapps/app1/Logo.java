/*
 * Shows an app tile's image, loaded from a URL stored in the database, as the view's background,
 * with a bundled fallback drawable. When a context is given, init passes this view and the context
 * to a DownloadFinishedRunnable on a new thread. fetchImageUrl, which other classes reach through
 * the static loadImageUrl, reads the URL and then posts SetaLogo to the view's queue, where Glide
 * starts the request. A missing or empty URL, a failed load or an exception while starting the
 * request each leads to setFallbackDrawable.
 */
package com.selreno.mlauncher.meusapps.app1;

import app.tasks.DownloadFinishedRunnable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selreno.mlauncher.R;
import com.selreno.mlauncher.meusapps.banco.AppDatabase;

/**
 * Image tile for appid: 1 here, the app id of the subclasses in app2 to app6. It shows the
 * database image URL as its background, or a fallback drawable.
 */
public class Logo extends AppCompatImageView {
   private static final String TAG = "LogoImageView";
   /**
    * Set in each constructor before init. The public constructors use 1 and subclasses pass their
    * own id.
    */
   private int appid;
   private String imageUrl;

   public Logo(Context context) {
      super(context);
      this.appid = 1;
      this.init(context);
   }

   private void SetaLogo(Context context) {
      try {
         // The check is made on the untrimmed value, and only the request uses the trimmed URL.
         if (this.imageUrl != null && !this.imageUrl.isEmpty()) {
            RequestBuilder<Drawable> request = Glide.with(context.getApplicationContext()).load(this.imageUrl.trim());
            // A CustomTarget built without dimensions asks Glide for the image at its original
            // size.
            request.into(new CustomTarget<Drawable>() {
               // When Glide clears the load, nothing is done and the current background stays as
               // it is.
               @Override
               public void onLoadCleared(@Nullable Drawable placeholder) {
               }

               @Override
               public void onLoadFailed(@Nullable Drawable errorDrawable) {
                  // Called on the main thread, where Glide delivers target callbacks.
                  Logo.applyFallback(Logo.this);
               }

               // The image becomes the view's background, not its image source.
               @Override
               public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                  Logo.this.setBackground(resource);
               }
            });
         } else {
            this.setFallbackDrawable();
         }
      } catch (Exception e) {
         // Any exception while building or starting the request also shows the fallback.
         this.setFallbackDrawable();
      }

   }

   /**
    * Does a blocking database read on whichever thread calls it and then posts the display step.
    */
   public static void loadImageUrl(Logo logo, Context context) {
      logo.fetchImageUrl(context);
   }

   public static void applyFallback(Logo logo) {
      logo.setFallbackDrawable();
   }

   private void init(@Nullable Context context) {
      if (context == null) {
         this.setFallbackDrawable();
      } else {
         // The constructor does not wait for this thread, unlike Name and FrameLayout, so the
         // image is set later.
         Thread thread = new Thread(new DownloadFinishedRunnable(10, this, context));
         thread.start();
      }
   }

   private void fetchImageUrl(Context context) {
      AppDatabase database = AppDatabase.getInstance(context);
      // Written on the calling thread and read by SetaLogo after the post hands control to the
      // main thread.
      this.imageUrl = database.appDao().getImg(this.appid);
      // Glide and the view are used on the main thread.
      this.post(() -> this.SetaLogo(context));
   }

   private void setFallbackDrawable() {
      Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.logo_fallback);
      // When the drawable cannot be resolved, the background is left unchanged.
      if (drawable != null) {
         this.setBackground(drawable);
      }

   }

   public Logo(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.appid = 1;
      this.init(context);
   }

   public Logo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.appid = 1;
      this.init(context);
   }

   /**
    * Lets subclasses supply their own app id before init runs.
    */
   protected Logo(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int appid) {
      super(context, attrs, defStyleAttr);
      this.appid = appid;
      this.init(context);
   }
}
