/*
 * Gson model for an update payload: one DataItem under "data" and a list of DataItems under
 * "apps". The same DataItem type serves the single entry and every tile entry, so any of its
 * fields may be null in either place when the JSON leaves that key out. Every field has a getter
 * and none has a setter.
 */
package com.selreno.mlauncher.items;

import com.google.gson.annotations.SerializedName;

public class ItemUpdate {
   @SerializedName("data")
   private ItemUpdate.DataItem data;
   /**
    * The my-apps tiles, in order: the first is app 1.
    */
   @SerializedName("apps")
   private java.util.List<ItemUpdate.DataItem> apps;

   /**
    * Returns the list as Gson built it. This is null when "apps" is absent; otherwise it keeps the
    * JSON array order.
    */
   public java.util.List<ItemUpdate.DataItem> getApps() {
      return this.apps;
   }

   /**
    * Null when the payload has no "data" object.
    */
   public ItemUpdate.DataItem getData() {
      return this.data;
   }

   /**
    * Inner, non-static class with no no-argument constructor. Gson fills its fields from the JSON
    * by reflection, and any key the JSON lacks leaves its field null.
    */
   public class DataItem {
      @SerializedName("logo")
      private String logo;
      @SerializedName("back")
      private String back;
      @SerializedName("video")
      private String video;
      /**
       * The JSON keys "versionupdate", "descricaoupdate" and "urlupdate" have no underscore, while
       * the Java fields use camel case.
       */
      @SerializedName("versionupdate")
      private String versionUpdate;
      @SerializedName("descricaoupdate")
      private String descricaoUpdate;
      @SerializedName("urlupdate")
      private String urlUpdate;
      @SerializedName("img_app")
      private String img_app;
      /**
       * The JSON key "name" maps to name_app, and "theme" below maps to theme_app, so renaming
       * these fields does not change the JSON keys they read.
       */
      @SerializedName("name")
      private String name_app;
      @SerializedName("version_app")
      private String version_app;
      @SerializedName("descricao_app")
      private String descricao_app;
      @SerializedName("url_app")
      private String url_app;
      @SerializedName("pacote_app")
      private String pacote_app;
      @SerializedName("theme")
      private String theme_app;
      /**
       * Banner image URLs, comma separated.
       */
      @SerializedName("imageUrls")
      private String imageUrls;
      @SerializedName("api_token_esportes")
      private String api_token_esportes;
      @SerializedName("color")
      private String color;

      /**
       * Takes 13 values. imageUrls, api_token_esportes and color are not among them, so they stay
       * null on any object built with this constructor.
       */
      public DataItem(String logo, String back, String video, String versionUpdate, String descricaoUpdate,
            String urlUpdate, String img_app, String name_app, String version_app, String descricao_app,
            String url_app, String pacote_app, String theme_app) {
         this.logo = logo;
         this.back = back;
         this.video = video;
         this.versionUpdate = versionUpdate;
         this.descricaoUpdate = descricaoUpdate;
         this.urlUpdate = urlUpdate;
         this.img_app = img_app;
         this.name_app = name_app;
         this.version_app = version_app;
         this.descricao_app = descricao_app;
         this.url_app = url_app;
         this.pacote_app = pacote_app;
         this.theme_app = theme_app;
      }

      public String getBack() {
         return this.back;
      }

      public String getDescricaoUpdate() {
         return this.descricaoUpdate;
      }

      public String getDescricao_app() {
         return this.descricao_app;
      }

      public String getImg_app() {
         return this.img_app;
      }

      public String getLogo() {
         return this.logo;
      }

      public String getName_app() {
         return this.name_app;
      }

      public String getPacote_app() {
         return this.pacote_app;
      }

      public String getTheme_app() {
         return this.theme_app;
      }

      public String getUrlUpdate() {
         return this.urlUpdate;
      }

      public String getUrl_app() {
         return this.url_app;
      }

      public String getVersionUpdate() {
         return this.versionUpdate;
      }

      public String getVersion_app() {
         return this.version_app;
      }

      public String getVideo() {
         return this.video;
      }

      /**
       * Returns the raw string, or null, with no splitting done here.
       */
      public String getImageUrls() {
         return this.imageUrls;
      }

      public String getApi_token_esportes() {
         return this.api_token_esportes;
      }

      public String getColor() {
         return this.color;
      }
   }
}
