/*
 * Serializable record of one update entry: an id, a download URL, an integer version and a title,
 * each with a getter and setter. It is the element type of UpdateList. No field has
 * @SerializedName, so any JSON mapping uses the field names exactly as written, upgrade_url
 * included.
 */
package app.update;

import java.io.Serializable;

public class UpdateItem implements Serializable{
    public int id;
    public String upgrade_url;
    public int newVersion;
    public String upgradeTitle;

    public int getId() {
        return id;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }
}
