/*
 * Gson model of the reply to ApiServiceSetup.sendMac: a "message" string and an ItemSetup under
 * "retorno", each null when its key is absent.
 */
package com.selreno.mlauncher.items;

import com.google.gson.annotations.SerializedName;

public class ResponseWrapper {
   @SerializedName("message")
   private String message;
   @SerializedName("retorno")
   private ItemSetup retorno;

   public String getMessage() {
      return this.message;
   }

   public ItemSetup getRetorno() {
      return this.retorno;
   }
}
