/*
 * Gson model of the store list answer: a data array whose items carry three strings, read only
 * through getters. Any field absent from the JSON stays null, and so does the list when data is
 * missing.
 */
package com.selreno.mlauncher.response.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store list of api/store-data.php: aicon is the icon URL, ateam the app name and bteam the APK URL.
 */
public class ApiResponse {
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public static class DataItem {
        @SerializedName("aicon")
        private String aicon;
        @SerializedName("ateam")
        private String ateam;
        @SerializedName("bteam")
        private String bteam;

        public String getAicon() {
            return aicon;
        }

        public String getAteam() {
            return ateam;
        }

        public String getBteam() {
            return bteam;
        }
    }
}
