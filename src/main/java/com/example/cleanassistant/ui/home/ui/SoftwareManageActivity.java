/*
 * Lists the installed apps that are not system apps and not this app, each with its APK and total
 * size and its last-use and foreground times from usage stats over the past 365 days. Checked rows
 * can be uninstalled. The list is loaded in a background task on every onResume and shown with a
 * count. uninstall starts one system delete screen for each checked package.
 */
package com.example.cleanassistant.ui.home.ui;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.AppUseBean;
import com.example.cleanassistant.ui.home.adapter.AppRecAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The installed user apps with their sizes and last use; the checked ones are uninstalled by the
 * system's uninstall screen.
 */
public class SoftwareManageActivity extends BaseToolActivity {
    /**
     * 365 days in milliseconds, 31,536,000,000; the long literal keeps the product from
     * overflowing int.
     */
    private static final long YEAR = 365L * 24 * 60 * 60 * 1000;

    @BindView(R.id.total)
    public TextView total;
    @BindView(R.id.rec)
    public RecyclerView rec;

    public AppRecAdapter adapter = new AppRecAdapter(null, true);
    /**
     * Set by the background load and read in its second callback.
     */
    public List<AppUseBean> apps;

    @Override
    public int getLayoutId() {
        return R.layout.activity_software_manage;
    }

    @Override
    public void initViews() {
        super.initViews();
        setupList(rec, adapter, (a, view, position) -> {
            adapter.getItem(position).isCheck = !adapter.getItem(position).isCheck;
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on return from the uninstall screens, so removed apps leave the list.
        total.setText(R.string.tool_scanning);
        runInBackground(() -> apps = loadApps(), () -> {
            adapter.setNewData(apps);
            total.setText(getString(R.string.software_total, apps.size()));
        });
    }

    private List<AppUseBean> loadApps() {
        PackageManager pm = getPackageManager();
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // Packages with no stats in the window are missing from this map, which the null checks
        // below allow for.
        Map<String, UsageStats> usage = usageStatsManager.queryAndAggregateUsageStats(now - YEAR, now);
        List<AppUseBean> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Skips system apps and this app's own package.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(getPackageName())) {
                continue;
            }
            // The APK file's length, used for both sizes when the storage stats below are not
            // used.
            long apkSize = new File(info.sourceDir).length();
            long appSize = apkSize;
            // On O and later the storage stats replace both sizes: 40 MB of app bytes and 15 MB of
            // data give 40 MB and 55 MB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    StorageStats stats = getSystemService(StorageStatsManager.class)
                            .queryStatsForPackage(info.storageUuid, info.packageName, Process.myUserHandle());
                    apkSize = stats.getAppBytes();
                    appSize = apkSize + stats.getDataBytes();
                } catch (PackageManager.NameNotFoundException | IOException e) {
                    // Keeps the size of the APK file.
                }
            }
            UsageStats stats = usage.get(info.packageName);
            // An app with no usage stats gets 0 for its last-use and foreground times; the sixth
            // argument is always 0.
            apps.add(new AppUseBean(info.loadLabel(pm).toString(), info.packageName, apkSize, appSize,
                    stats == null ? 0 : stats.getLastTimeUsed(), 0,
                    stats == null ? 0 : stats.getTotalTimeInForeground(), info.loadIcon(pm)));
        }
        return apps;
    }

    @OnClick(R.id.uninstall)
    public void uninstall() {
        List<String> packages = new ArrayList<>();
        for (AppUseBean app : adapter.getData()) {
            if (app.isCheck) {
                packages.add(app.pkgName);
            }
        }
        // One delete screen is started per package; removed apps leave the list at the next
        // onResume.
        if (anyChecked(packages)) {
            for (String pkg : packages) {
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
            }
        }
    }
}
