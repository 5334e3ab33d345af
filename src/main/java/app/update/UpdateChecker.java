/*
 * Runs an update check. It first starts and uploads analytics, then sends a GET whose query
 * carries the package name and current version code. The JSON reply is parsed into UpdateResponse,
 * and its conf and data fields are stored in UpdateCache. Request errors reach an empty onError,
 * and exceptions while saving are caught and ignored.
 */
package app.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.AppHolder;
import app.common.Analytics;

import com.google.gson.Gson;

public class UpdateChecker implements UpdateTask{

    @Override
    public void execute() {
        Analytics.start(AppHolder.getContext());
        Analytics.upload(AppHolder.getContext());
        HttpRequest request = new HttpRequest() {
            @Override
            public String buildUrl() {
                // Only the package name and the version code change between calls; every other
                // query value is fixed text.
                return "http://updates.example/v2/up.php?appid=YOUR_APP_ID&asver=22&aver=5.1&brand=OPPO&ch=oppo&co=CN&imei=000000000000000&lang=zh&model=OPPO+A59m&net=gprs&packageName="
                        + AppHolder.getContext().getPackageName()
                        + "&ph=&ppi=720x1280&sn=00000000000000000000&source=99&sv=3.3.3&system=0&uuid=00000000000000000000000000000000&ver="
                        + getVersionCode();
            }

        };


        AppHolder.getHttpExecutor().get(request, new HttpCallback<UpdateResponse>() {



            @Override
            public void onSuccess(HttpResponse response) {

                // parseResponse returns null when Gson fails, and instanceof is false for null, so
                // an unparsable reply stores nothing.
                if (response instanceof  UpdateResponse) {
                    try {


                        // Any exception while saving is swallowed, for example getNewVersion on a
                        // non-numeric ver. Fields written before the failure stay written, so the
                        // conf values are kept.
                        handleResponse(UpdateChecker.this, (UpdateResponse) response);
                    } catch (Exception ignore) {
                    }
                }
            }

            @Override
            public UpdateResponse parseResponse(String responseText) {
                try {
                    return new Gson().fromJson(responseText, UpdateResponse.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable t) {

            }

        });
    }

    public static void handleResponse(UpdateChecker checker, UpdateResponse response) {
        checker.saveResponse(response);
    }

    /**
     * Reads this app's versionCode, or returns 0 if the lookup fails; the result fills the ver
     * query parameter.
     */
    public static int getVersionCode() {
        PackageManager packageManager = AppHolder.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(AppHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return packageInfo.versionCode;
    }

    private void saveResponse(UpdateResponse response) {
        // conf and data are saved separately: a reply with conf but no data updates only the show
        // flag and URL, and the cached version info stays as it was.
        if(response != null && response.getConf() != null) {
            UpdateCache.getInstance(AppHolder.getContext()).setShowFlag(response.getConf().getShowFlag());
        }
        if(response != null && response.getConf() != null) {
            UpdateCache.getInstance(AppHolder.getContext()).setUrlShow(response.getConf().getUrlShow());
        }
        if(response != null && response.getData() != null) {
            UpdateCache.getInstance(AppHolder.getContext()).setNewVersion(response.getData().getNewVersion());
            UpdateCache.getInstance(AppHolder.getContext()).setUploadUrl(response.getData().getDownloadUrl());
            UpdateCache.getInstance(AppHolder.getContext()).setUploadTitle(response.getData().getUpdateVersionInfo());
            UpdateCache.getInstance(AppHolder.getContext()).setForce(response.getData().isForce());
            UpdateCache.getInstance(AppHolder.getContext()).setUpdateData(response.getData());
        }
    }
}
