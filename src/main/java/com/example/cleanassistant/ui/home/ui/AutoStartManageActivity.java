/*
 * Builds a two-page pager whose pages are RecyclerViews, one for each AppRecAdapter in adapters,
 * and loads their data once in initData on a background thread. Apps are found by asking
 * PackageManager which receivers handle BOOT_COMPLETED. They are deduplicated by package, split by
 * the FLAG_SYSTEM bit, and then handed to the two adapters on the UI thread.
 */
package com.example.cleanassistant.ui.home.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.AppUseBean;
import com.example.cleanassistant.ui.home.adapter.AppRecAdapter;
import com.example.cleanassistant.widget.SlidingTab;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps that start at boot (receive BOOT_COMPLETED): user apps on the first tab, system apps
 * on the second; a tap opens the app's settings page.
 */
public class AutoStartManageActivity extends BaseToolActivity {
    /**
     * Tab titles by page index: index 0 pairs with adapters[0], the user list, and index 1 with
     * the system list.
     */
    private static final int[] TITLES = {R.string.auto_start_user, R.string.auto_start_system};

    @BindView(R.id.tabs)
    public SlidingTab tabs;
    @BindView(R.id.pagerFragmentTask)
    public ViewPager pager;

    /**
     * Created with the activity, so initData can fill them whether or not their pages exist yet.
     */
    public AppRecAdapter[] adapters = {new AppRecAdapter(null, false), new AppRecAdapter(null, false)};

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_start_manage;
    }

    @Override
    public void initViews() {
        super.initViews();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView rec = new RecyclerView(AutoStartManageActivity.this);
                AppRecAdapter adapter = adapters[position];
                // Each page's listener reads from its own adapter at the tapped position and opens
                // that app's system details screen through a package: URI.
                setupList(rec, adapter, (a, view, row) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + adapter.getItem(row).pkgName))));
                container.addView(rec);
                return rec;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void initData() {
        List<AppUseBean> user = new ArrayList<>();
        List<AppUseBean> system = new ArrayList<>();
        runInBackground(() -> {
            PackageManager pm = getPackageManager();
            Set<String> seen = new HashSet<>();
            // An app may declare several boot receivers, so the seen set keeps one entry per
            // package.
            for (ResolveInfo resolveInfo : pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
                ApplicationInfo info = resolveInfo.activityInfo.applicationInfo;
                // The FLAG_SYSTEM bit picks the list; the zeros fill AppUseBean's numeric
                // arguments, and the label and icon are loaded here, off the UI thread.
                if (seen.add(info.packageName)) {
                    ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? system : user).add(new AppUseBean(
                            info.loadLabel(pm).toString(), info.packageName, 0, 0, 0, 0, 0, info.loadIcon(pm)));
                }
            }
        }, () -> {
            // The lists are filled in the background and handed to the adapters here, on the UI
            // thread, after the query finishes.
            adapters[0].setNewData(user);
            adapters[1].setNewData(system);
        });
    }
}
