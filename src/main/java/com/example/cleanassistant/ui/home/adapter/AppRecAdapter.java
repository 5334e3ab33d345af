package com.example.cleanassistant.ui.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.clean.core.util.SizeFormatter;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.AppUseBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Apps: checkable rows with size and last use, or plain rows with the package name.
 */
public class AppRecAdapter extends BaseRecyclerAdapter<AppUseBean> {
    public boolean checkable;

    public AppRecAdapter(List<AppUseBean> data, boolean checkable) {
        super(data);
        this.checkable = checkable;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        holder.addOnClickListener(R.id.checkBox, R.id.cons);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppUseBean item) {
        Context context = holder.itemView.getContext();
        String lastUse = item.lastTime == 0 ? context.getString(R.string.software_never_used)
                : context.getString(R.string.software_last_use,
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.lastTime)));
        holder.setImage(R.id.icon, item.appIcon).setText(R.id.name, item.appName)
                .setText(R.id.path, checkable ? lastUse : item.pkgName)
                .setText(R.id.size, checkable ? SizeFormatter.formatSize(item.appSize) : "")
                .setChecked(R.id.checkBox, item.isCheck);
        holder.getView(R.id.checkBox).setVisibility(checkable ? View.VISIBLE : View.GONE);
    }
}
