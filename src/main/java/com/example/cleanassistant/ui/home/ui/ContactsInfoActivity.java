/*
 * Lists the device's contacts, filtered by a category that arrives as a title resource, and
 * deletes the ones the user checks. initViews resolves the title. Each onResume then loads
 * contacts on a background thread, filters them by that title, groups them by pinyin and passes
 * the groups to a fresh adapter on the UI thread. Deleting takes the adapter's checked ids and
 * asks for contact permissions if needed. It then removes the rows from the list at once and
 * deletes from the provider on a separate thread, which the next load joins first. The allChecked
 * flag and the all_check label are kept in step by the toggle, the adapter callback and every
 * reload.
 */
package com.example.cleanassistant.ui.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.util.DialogHelper;
import app.clean.core.util.ScreenUtil;
import app.clean.core.data.contacts.ContactsProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseActivity;
import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.ContactBean;
import com.example.cleanassistant.ui.home.adapter.ContactsInfoRecAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsInfoActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult deletes only when a
     * result carries this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;

    @BindView(R.id.all_check)
    public TextView allCheck;

    @BindView(R.id.rec)
    public RecyclerView rec;

    /**
     * Created on the first delete popup and reused after that; popupView holds the latest inflated
     * content, which the cancel and OK buttons dismiss.
     */
    public DialogHelper popupDialog;
    public View popupView;

    public ProgressDialog progressDialog;
    /**
     * True while the all_check label reads "取消"; every place that changes one also changes the
     * other.
     */
    public boolean allChecked;

    /**
     * Replaced on every load, so any check state it held is lost on resume.
     */
    public ContactsInfoRecAdapter adapter;

    //头部标题
    public String title;

    /**
     * Maps each pinyin key to the loaded contacts that share it, in load order.
     */
    public HashMap<String,List<ContactBean>> groupedContacts;

    //选中
    public List<String> selectedIds;

    /**
     * The contacts that match the current title, rebuilt on each load before grouping.
     */
    public List<ContactBean> contacts;

    /**
     * The last delete started. A reload waits for it, so deleted contacts are not read back.
     */
    public Thread deleteThread;

    /**
     * 设置全选和取消
     */
    private void toggleAllCheck() {
        // Flips between checked and unchecked, then passes the new state to the adapter so every
        // row follows.
        if (!allChecked) {
            allCheck.setText("取消");
            allChecked = true;
        } else {
            allCheck.setText("全选");
            allChecked = false;
        }
        adapter.setAllChecked(allChecked);
    }

    /**
     * 清理联系人
     */
    private void deleteSelectedContacts() {
        // Rows leave the list before the provider calls finish; selectedIds was captured from the
        // adapter in showDeletePopup, before this removal.
        adapter.removeChecked();

        deleteThread = new Thread(() -> {
            for (String id : selectedIds) {
                // One provider call per checked id, in the order getCheckedIds returned them.
                ContactsProvider.getInstance(this).deleteContact(id);
            }
            // Views may only be touched on the main thread; the label and flag reset because the
            // checked rows are gone.
            runOnUiThread(() -> {
                showToast("清理成功");
                allCheck.setText("全选");
                allChecked = false;
            });
        });
        deleteThread.start();
    }

    /**
     * 是否所有权限都获得
     */
    private boolean isAllGranted(int[] grantResults){
        // An empty array means the request was interrupted, so nothing was granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults){
            // A single denial fails the whole request, e.g. [GRANTED, DENIED] returns false.
            if (grantResult == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    /**
     * 设置单元的行布局管理
     */
    private void setupRecycler(){
        // 1.设置布局
        rec.setLayoutManager(new LinearLayoutManager(this));
        // 2.加载数据
        adapter =  new ContactsInfoRecAdapter(groupedContacts,this);
        // A new adapter is built on every load, so check state does not survive onResume, and
        // the label and flag start unchecked with it.
        rec.setAdapter(adapter);
        allCheck.setText("全选");
        allChecked = false;

        // 3.父单元回调
        adapter.setOnItemAllCheckClickListener(isChecked -> {
            // The adapter reports whether every row is now checked, e.g. after the user ticks the
            // last row by hand, so the top label matches the rows.
            if (isChecked) {
                allCheck.setText("取消");
                allChecked = true;
            } else {
                allCheck.setText("全选");
                allChecked = false;
            }
        });
    }

    private void setupToolbar() {
        // 设置toolbar沉浸效果
        StatusBarHelper.setImmersive(this, false, false);
        //以实现侵入效果
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        // The back arrow closes the screen without asking for confirmation.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    private boolean checkPermissions() {
        // Collects only the contact permissions not yet granted. If any are missing it requests
        // them and returns false, which leaves the delete to onRequestPermissionsResult.
        List<String> permissionsNeedGranted = new ArrayList<>();
        // Below API 23 permissions are granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeedGranted.add(Manifest.permission.WRITE_CONTACTS);
            }
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeedGranted.add(Manifest.permission.READ_CONTACTS);
            }
            if (permissionsNeedGranted.size() != 0) {
                String[] permission = new String[permissionsNeedGranted.size()];
                permissionsNeedGranted.toArray(permission);
                requestPermissions(permission, PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 弹窗文本内容设置，回调机制设置，弹窗的显示设置
     */
    @SuppressLint("SetTextI18n")
    private void showDeletePopup() {
        // The checked ids are saved here and read later by deleteSelectedContacts, whether the
        // delete comes from the OK button or from the permission callback.
        selectedIds = adapter.getCheckedIds();
        // With nothing checked, the button does nothing and no popup opens.
        if (selectedIds.size() == 0) {
            return;
        }

        // A popup that is already showing is left as it is, so repeat taps on delete do not stack
        // views.
        if (popupDialog == null || !popupDialog.isShowing()) {

            popupView = LayoutInflater.from(this).inflate(R.layout.pop_del_file, null);
            TextView popupTitle = popupView.findViewById(R.id.title);
            TextView size = popupView.findViewById(R.id.size);
            popupTitle.setText(title + "清理");

            // The template receives the count of checked contacts, e.g. 3 selected fills the
            // can_clean_contacts text with 3.
            size.setText(String.format((getString(R.string.can_clean_contacts)), selectedIds.size()));

            popupView.findViewById(R.id.cancel).setOnClickListener(view -> popupDialog.dismiss(popupView));

            // If permissions are missing, the popup stays open; the permission callback deletes
            // and dismisses it once the user grants them.
            popupView.findViewById(R.id.ok).setOnClickListener(view -> {
                if (checkPermissions()) {
                    deleteSelectedContacts();
                    popupDialog.dismiss(popupView);
                }
            });

            if (popupDialog == null) {
                popupDialog = DialogHelper.create();
            }
            popupDialog.setContentView(popupView)
                    .show(popupView);

        }
    }

    /**
     * Reuses one dialog and makes it non-cancelable, so it stays up until the load posts
     * progressDialog.cancel().
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome, a denial or an unrelated request code, falls to the else branch,
        // which opens this app's page in system settings.
        if (requestCode == PERMISSION_REQUEST_CODE && isAllGranted(grantResults)){
            deleteSelectedContacts();
            popupDialog.dismiss(popupView);
        } else {
            showToast("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();

        Thread loadThread = new Thread(() -> {
            try {
                // Waits for the last delete to finish so the provider no longer returns the
                // removed contacts; an interrupt just skips the wait.
                if (deleteThread != null) deleteThread.join();
            } catch (InterruptedException ignored) {
            }
            List<ContactBean> contactsTemp = ContactsProvider.getInstance(this).getContacts();
            // title holds the resolved string, so a branch matches only when the activity was
            // started with one of these string resources, or with none.
            if (title.equals(getString(R.string.all_contacts))) {
                contacts = new ArrayList<>();
                contacts.addAll(contactsTemp);
            } else {
                if (title.equals(getString(R.string.same_name))) {
                    // Counts repeats per name: the first sighting stores 0 and each later one adds
                    // 1. For names A, B, A the map ends as A=1, B=0.
                    HashMap<String, Integer> mapItem = new HashMap<>();
                    contacts = new ArrayList<>();
                    for (int i = 0; i < contactsTemp.size(); i++) {
                        ContactBean contact = contactsTemp.get(i);
                        if (contact.name != null) {
                            if (mapItem.size() == 0) {
                                mapItem.put(contact.name, 0);
                            } else if (mapItem.containsKey(contact.name)) {
                                Integer value = mapItem.get(contact.name) + 1;
                                mapItem.put(contact.name, value);
                            } else {
                                mapItem.put(contact.name, 0);
                            }
                        }
                    }
                    Iterator<Map.Entry<String, Integer>> iter = mapItem.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Integer> entry = iter.next();
                        Integer value = entry.getValue();
                        // A count of 1 or more means at least two contacts share the key. All of
                        // them are then added from the full list, so A, B, A yields both A
                        // entries. Contacts with a null name are never counted or matched.
                        if (value >= 1) {
                            String key = entry.getKey();
                            for (ContactBean contact : contactsTemp) {
                                if (key.equals(contact.name)) {
                                    contacts.add(contact);
                                }
                            }
                        }
                    }
                } else if (title.equals(getString(R.string.same_number))) {
                    // Uses the same counting as for names, but keyed by each contact's first phone
                    // number only. Contacts without phones are skipped, and a contact's other
                    // numbers are not compared.
                    HashMap<String, Integer> mapItem = new HashMap<>();
                    contacts = new ArrayList<>();
                    for (int i = 0; i < contactsTemp.size(); i++) {
                        ContactBean contact = contactsTemp.get(i);
                        if (contact.phones != null && contact.phones.size() > 0) {
                            if (mapItem.size() == 0) {
                                mapItem.put(contact.phones.get(0), 0);
                            } else if (mapItem.containsKey(contact.phones.get(0))) {
                                Integer value = mapItem.get(contact.phones.get(0)) + 1;
                                mapItem.put(contact.phones.get(0), value);
                            } else {
                                mapItem.put(contact.phones.get(0), 0);
                            }
                        }
                    }
                    Iterator<Map.Entry<String, Integer>> iter = mapItem.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Integer> entry = iter.next();
                        Integer value = entry.getValue();
                        if (value >= 1) {
                            String key = entry.getKey();
                            for (ContactBean contact : contactsTemp) {
                                if (contact.phones != null && contact.phones.size() > 0
                                        && key.equals(contact.phones.get(0))) {
                                    contacts.add(contact);
                                }
                            }
                        }
                    }
                } else if (title.equals(getString(R.string.defect_name))) {
                    contacts = new ArrayList<>();
                    for (int i = 0; i < contactsTemp.size(); i++) {
                        ContactBean contact = contactsTemp.get(i);
                        // TextUtils.isEmpty treats null and "" alike, so both count as a missing
                        // name.
                        if (TextUtils.isEmpty(contact.name)) {
                            contacts.add(contact);
                        }
                    }
                } else if (title.equals(getString(R.string.defect_number))) {
                    contacts = new ArrayList<>();
                    for (int i = 0; i < contactsTemp.size(); i++) {
                        ContactBean contact = contactsTemp.get(i);
                        if (contact.phones == null || contact.phones.size() == 0) {
                            contacts.add(contact);
                        }
                    }
                }
            }

            /**
             * 分组核心！！！
             */
            groupedContacts = new HashMap<>();
            // Each contact goes into the list for its pinyin key, e.g. two contacts with the same
            // pinyin share one list of two. The map is rebuilt on every load, so groups from the
            // last visit are dropped.
            for(int i = 0; i < contacts.size(); ++i) {
                ContactBean contact = contacts.get(i);
                List<ContactBean> group;
                if(groupedContacts.containsKey(contact.pinyin)) {
                    group = groupedContacts.get(contact.pinyin);
                    group.add(contact);
                    groupedContacts.put(contact.pinyin, group);
                } else {
                    group = new ArrayList<>();
                    group.add(contact);
                    groupedContacts.put(contact.pinyin, group);
                }
            }

            // Results reach the views on the main thread. The loading dialog closes, and
            // setupRecycler builds a new adapter over groupedContacts.
            runOnUiThread(() -> {
                progressDialog.cancel();
                setupRecycler();
            });
        });
        loadThread.start();
    }

    @OnClick({R.id.all_check, R.id.del})
    public void onViewClicked(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.all_check:
                toggleAllCheck();
                break;
            case R.id.del:
                showDeletePopup();
                break;
        }
    }

    @Override
    public void initViews() {
        setupToolbar();

        // The extra is a string resource id. 0, the default when none is passed, means all
        // contacts.
        int titleInt = getIntent().getIntExtra("title", 0);
        if (titleInt == 0) {
            title = getString(R.string.all_contacts);
        } else {
            title = getString(titleInt);
        }
        toolbarTitle.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_info;
    }
}
