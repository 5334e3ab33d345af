/*
 * Holds the reply's conf object, which Gson fills from the jzshow and urlshow keys.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

public class UpdateConf {
    @SerializedName("jzshow")
    public int showFlag;
    @SerializedName("urlshow")
    public String urlShow;

    public int getShowFlag() {
        return showFlag;
    }

    public String getUrlShow() {
        return urlShow;
    }
}
