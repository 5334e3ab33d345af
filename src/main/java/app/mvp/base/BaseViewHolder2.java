package app.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.android.mymvp.base.BaseActivity;

/**
 * Base for view holders bound with ButterKnife; UI helpers act only when the view's context is a
 * BaseActivity.
 */
public abstract class BaseViewHolder2 {

    public int index;

    public View view;

    public BaseViewHolder2(View view, int index) {
        ButterKnife.bind(this, view);
        this.view = view;
        this.index = index;
    }

    public BaseViewHolder2(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
        // -1 marks a holder created without a position.
        index = -1;
    }

    /**
     * Fixed order: prepare, then load data, then set listeners, so listeners see loaded state.
     */
    public final void init() {
        onPrepare();
        onLoadData();
        onSetListeners();
    }

    public void onPrepare() {

    }

    public void onLoadData() {
    }

    public void onSetListeners() {
    }

    public void onDestroy() {

    }

    public void onRelease() {

    }

    // 获得 Context
    public Context getContext() {
        // Requires a non-null view.
        return view.getContext();
    }

    public String getString(@StringRes int resId){
        return getContext().getString(resId);
    }

    public String getFormattedString(@StringRes int resId, Object... formatArgs){
        return getContext().getString(resId, formatArgs);
    }

    /**
     * Does nothing when the context is not a BaseActivity, for example a wrapped context.
     */
    public void showToastRes(@StringRes int resId) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToastRes(resId);
        }
    }

    public void showToast(String msg) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(msg);
        }
    }

    public void showSnackbarRes(@StringRes int resId) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showSnackbarRes(resId);
        }
    }

    public void showSnackbar(View view, String msg) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showSnackbar(view, msg);
        }
    }

    public void startActivity(Class<? extends Activity> activity, Intent extras) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(activity, extras);
        }
    }

    public void startActivityForResult(Class<? extends Activity> activity, int requestCode, Intent extras) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityForResult(activity, requestCode, extras);
        }
    }

    /**
     * Replaces any existing click listener on the view; the context is read at click time, not
     * bind time.
     */
    public void bindClickForResult(final Class<? extends Activity> activity, final int requestCode, final Intent extras){
        if (view!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = view.getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).openActivityForResult(activity, requestCode, extras);
                    }
                }
            });
        }
    }

    public void bindClickStart(final Class<? extends Activity> activity,  final Intent extras){
        if (view!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = view.getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).openActivity(activity, extras);
                    }
                }
            });
        }
    }

    public static class UiHandler extends Handler {

    }

    /**
     * Created when the class loads; the no-argument Handler constructor binds to that thread's
     * Looper and throws if it has none.
     */
    public static UiHandler handler = new UiHandler();

}
