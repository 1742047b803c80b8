package com.selreno.mlauncher.items;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "retorno" object of the setup reply, with one getter per field and no
 * setters. Each SerializedName maps a JSON key to a field whose name can differ, for example
 * data_instalacao to dataInstalacao. String fields missing from the JSON stay null.
 */
public class ItemSetup {
   @SerializedName("nome")
   private String nome;
   @SerializedName("email")
   private String email;
   @SerializedName("telefone")
   private String telefone;
   @SerializedName("endereco")
   private String endereco;
   @SerializedName("mac")
   private String mac;
   @SerializedName("status")
   private String status;
   @SerializedName("data_instalacao")
   private String dataInstalacao;
   @SerializedName("data_expiracao")
   private String dataExpiracao;
   @SerializedName("block")
   private String block;
   @SerializedName("observacoes")
   private String observacoes;
   @SerializedName("createdAt")
   private String createdAt;
   @SerializedName("updatedAt")
   private String updatedAt;
   /**
    * Because this is a primitive int, a missing or null "id_inst" leaves it at 0, and a
    * non-numeric value makes Gson fail the whole parse.
    */
   @SerializedName("id_inst")
   private int idInst;
   @SerializedName("ip")
   private String ip;

   public String getBlock() {
      return this.block;
   }

   public String getCreatedAt() {
      return this.createdAt;
   }

   public String getDataExpiracao() {
      return this.dataExpiracao;
   }

   public String getDataInstalacao() {
      return this.dataInstalacao;
   }

   public String getEmail() {
      return this.email;
   }

   public String getEndereco() {
      return this.endereco;
   }

   public int getIdInst() {
      return this.idInst;
   }

   public String getIp() {
      return this.ip;
   }

   public String getMac() {
      return this.mac;
   }

   public String getNome() {
      return this.nome;
   }

   public String getObservacoes() {
      return this.observacoes;
   }

   public String getStatus() {
      return this.status;
   }

   public String getTelefone() {
      return this.telefone;
   }

   public String getUpdatedAt() {
      return this.updatedAt;
   }
}
