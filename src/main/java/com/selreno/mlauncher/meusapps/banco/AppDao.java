/*
 * Room access to the apps table: one upsert keyed on id, and single-column lookups by tile id.
 * Each lookup returns null when no row has that id.
 */
package com.selreno.mlauncher.meusapps.banco;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AppDao {
    /**
     * REPLACE means that inserting an id already present overwrites every column of that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppInfo app);

    @Query("SELECT version FROM apps WHERE id = :appId")
    String getVersionByAppId(int appId);

    @Query("SELECT name FROM apps WHERE id = :appId")
    String getNameByAppId(int appId);

    @Query("SELECT url FROM apps WHERE id = :appId")
    String getUrl(int appId);

    @Query("SELECT descricao FROM apps WHERE id = :appId")
    String getDescricao(int appId);

    @Query("SELECT img FROM apps WHERE id = :appId")
    String getImg(int appId);

    @Query("SELECT color FROM apps WHERE id = :appId")
    String getColorByAppId(int appId);

    @Query("SELECT pacote FROM apps WHERE id = :appId")
    String getPacageByAppId(int appId);
}
