/*
 * Describes the backend's answer about this device, which Gson fills by field name, with one
 * nested UrlModel per uploaded playlist. Every field starts with a default, so a key missing from
 * the answer leaves "0", "", 0, false or an empty list rather than null. After parsing, callers
 * can change the trial state, the payment flag and the playlist list through the setters.
 */
package com.lanverex.player.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app backend answers about this device: the latest app version, the device key,
 * expiry, trial and payment state, whether the parental PIN is synced, the playlists uploaded for
 * the device and the languages offered.
 */
public class AppInfoModel {

    /** Latest version, numeric text (compared as a double with the installed one). */
    public String app_version = "0";
    public String device_key = "";
    /** Expiry date, "yyyy-MM-dd". */
    @SerializedName("expired_date")
    public String expiredDate = "";
    /** 2 when the device is activated. */
    public int is_trial;
    public boolean is_google_pay;
    /** 0 until the parental PIN has been sent to the backend. */
    public int parent_synced;
    /**
     * Gson keeps this empty default only when the key is absent; an explicit JSON null sets the
     * list to null.
     */
    public List<UrlModel> result = new ArrayList<>();
    public List<LanguageModel> languages = new ArrayList<>();

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public void setIs_google_pay(boolean is_google_pay) {
        this.is_google_pay = is_google_pay;
    }

    public int getParent_synced() {
        return parent_synced;
    }

    public List<UrlModel> getResult() {
        return result;
    }

    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    public List<LanguageModel> getLanguages() {
        return languages;
    }

    /**
     * A playlist uploaded for the device: id ("0" opens without the connect menu), name, URL
     * (Xtream account or M3U) and whether it is protected ("1") from editing.
     */
    public static class UrlModel {

        /**
         * The "" and "0" defaults keep every field non-null when the backend omits a key, so an
         * entry without is_protected counts as unprotected.
         */
        public String id = "";
        public String name = "";
        public String url = "";
        public String is_protected = "0";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_protected() {
            return is_protected;
        }
    }
}
