/*
 * Holds the reply's data object as Gson fills it through the @SerializedName keys; UpdateCache
 * also stores it whole as JSON.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateData implements Serializable{
    @SerializedName("versionname")
    public String versionname;
    @SerializedName("ver")
    public String newVersion;
    public boolean update = true;
    public String rightButton = "";

    @SerializedName("url")
    public String downloadUrl;
    @SerializedName("desc")
    public String updateVersionInfo;//描述
    @SerializedName("title")
    public String title;
    @SerializedName("isforce")
    public int isforce;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getNewVersion() {
        return Integer.valueOf(newVersion);
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateVersionInfo() {
        return updateVersionInfo;
    }


    public String getVersionname() {
        return versionname;
    }

    public boolean isForce() {
        return isforce != 0;
    }

    public boolean isUpdate() {
        return update;
    }

    @Override
    public String toString() {
        return "UpdateData{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", newVersion=" + newVersion +
                '}';
    }
}
