/*
 * Persists the latest update check in a private SharedPreferences file. One shared instance,
 * created lazily under a lock, wraps the file. UpdateChecker writes the fields, and each getter
 * returns a fixed default (0, false, empty string or null) when nothing is stored. Writes use
 * apply, so getters see them at once while the disk write happens later.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class UpdateCache {
    public final String prefName = "c_l_o_u_d";
    public SharedPreferences prefs;
    public Context context;
    public String cachedTitle;
    public int cachedVersion;

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static UpdateCache getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UpdateCache(context);
                }
            }
        }

        return instance;
    }

    public UpdateCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static UpdateCache instance;
    public static Object lock = new Object();

    public int getShowFlag() {
        return prefs.getInt("jzshow", 0);
    }

    public int getNewVersion() {
        return prefs.getInt("newVersion", 0);
    }

    public UpdateData getUpdateData() {
        // The whole UpdateData is kept as one JSON string; a missing or empty value means nothing
        // is cached and returns null.
        String config = prefs.getString("UpdateData", "");
        if (TextUtils.isEmpty(config)){
            return null;
        }
        return new Gson().fromJson(config, UpdateData.class);
    }

    public boolean isForce() {
        return prefs.getBoolean("isforce", false);
    }

    public String getUploadTitle() {
        return prefs.getString("uploadTitle", "");
    }

    public String getUploadUrl() {
        return prefs.getString("uploadUrl", "");
    }

    public String getUrlShow() {
        return prefs.getString("urlshow", "");
    }

    public void setShowFlag(int showFlag) {
        prefs.edit().putInt("jzshow", showFlag).apply();
    }

    public void setNewVersion(int version) {
        prefs.edit().putInt("newVersion", version).apply();
    }

    public void setUpdateData(UpdateData updateData) {
        // Written with Gson, the same library that reads it back, so the stored keys follow the
        // @SerializedName names.
        String config = new Gson().toJson(updateData);
        prefs.edit().putString("UpdateData", config).apply();
    }

    public void setForce(boolean isForce) {
        prefs.edit().putBoolean("isforce", isForce).apply();
    }

    public void setUploadTitle(String title) {
        prefs.edit().putString("uploadTitle", title).apply();
    }

    public void setUploadUrl(String url) {
        prefs.edit().putString("uploadUrl", url).apply();
    }

    public void setUrlShow(String url) {
        prefs.edit().putString("urlshow", url).apply();
    }
}
