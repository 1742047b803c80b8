/*
 * Room entity for the apps table: one row per tile, keyed by an id the caller supplies.
 */
package com.selreno.mlauncher.meusapps.banco;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One my-apps tile (ids 1 to 6), as the panel's config answer describes it.
 */
@Entity(tableName = "apps")
public class AppInfo {
    @PrimaryKey
    public int id;
    public String name;
    public String version;
    public String url;
    public String descricao;
    public String img;
    public String color;
    public String pacote;
}
