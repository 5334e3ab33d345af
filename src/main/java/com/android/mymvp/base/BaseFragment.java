/*
 * Base fragment that inflates its layout, binds views and then runs presenter, view, data and
 * listener hooks in onViewCreated. It keeps the host context, and the host activity when that is a
 * BaseActivity, and clears both with the view. Opening another fragment goes through the host's
 * showFragment, which reads this class's back-stack flag and its four page animations. It also
 * offers toasts, throttled activity launches and the same full-width background helper as the
 * activity.
 */
package com.android.mymvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import app.mvp.base.core.contract.ContextProvider;
import app.mvp.base.core.contract.Navigator;
import app.mvp.base.core.contract.PageAnimator;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.mymvp.R;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements Navigator, ContextProvider, PageAnimator {
    public View rootView;
    public Context context;
    public BaseActivity activity;
    public Unbinder unbinder;
    public Toast toast;

    /**
     * 生命周期管理
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the hooks can use bound views; attachPresenter comes first so the
        // others can use the presenter.
        attachPresenter();
        initViews();
        initData();
        initListeners();
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public void attachPresenter() {
    }

    public void initViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onAttach is what sets context and activity again; openFragment re-reads the activity
        // when this field is null.
        context = null;
        activity = null;
        rootView = null;
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // activity stays null when the host is not a BaseActivity, and openFragment requires a
        // BaseActivity host.
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }
        // Shared toast reused by the show methods below.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
    }

    /**
     * fragment之间跳转管理
     */

    public BaseFragment openFragment(FragmentManager fragmentManager, Class<? extends BaseFragment> fragmentClazz, int containerId, Bundle args) {
        if (activity == null) {
            // The cast throws ClassCastException unless the host is a BaseActivity.
            activity = (BaseActivity) getActivity();
        }
        return activity.showFragment(fragmentManager, fragmentClazz, containerId, args);
    }

    /**
     * 关闭fragment
     */
    public void popFragment() {
        // Pops the top entry of the manager that holds this fragment; the pop is scheduled, not
        // run at once.
        getFragmentManager().popBackStack();
    }

    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * 展示toast
     */

    public void showToastRes(@StringRes int resId) {

        if (toast == null) {
            View toastRoot = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(getActivity());
            toast.setView(toastRoot);
        }
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(CharSequence text) {
        if (toast == null) {
            View toastRoot = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(getActivity());
            toast.setView(toastRoot);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showCenteredToastRes(@StringRes int resId) {
        if (toast == null) {
            View toastRoot = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(getActivity());
            toast.setView(toastRoot);
        }
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -30);
        toast.show();
    }

    public void showCustomToast(View toastRoot, String text) {
        Toast customToast = new Toast(getActivity());
        customToast.setView(toastRoot);
        TextView message = toastRoot.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(text);
        }
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, -30);
        customToast.show();
    }

    public void showCenteredToast(CharSequence text) {
        if (toast == null) {
            View toastRoot = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(getActivity());
            toast.setView(toastRoot);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -30);
        toast.show();
    }

    /**
     * 跳转动画
     */
    @Override
    public boolean addsToBackStack() {
        // Read by the host's showFragment; returning false keeps this fragment off the back stack
        // when it is first added.
        return true;
    }

    @Override
    public boolean isPageAnimationEnabled() {
        return true;
    }

    @Override
    public int getEnterAnimation() {
        // An id of 0 means no animation for that slot in setCustomAnimations, so turning
        // isPageAnimationEnabled off disables all four.
        if (!isPageAnimationEnabled()) {
            return 0;
        }

        return R.anim.common_page_right_in;
    }

    @Override
    public int getPopEnterAnimation() {
        if (!isPageAnimationEnabled()) {
            return 0;
        }

        return R.anim.common_page_left_in;
    }

    @Override
    public int getExitAnimation() {
        if (!isPageAnimationEnabled()) {
            return 0;
        }

        return R.anim.common_page_left_out;
    }

    @Override
    public int getPopExitAnimation() {
        if (!isPageAnimationEnabled()) {
            return 0;
        }

        return R.anim.common_page_right_out;
    }

    public void onPageExit() {
    }

    /**
     * 页面跳转
     */
    public static final long CLICK_INTERVAL = 800L;
    /**
     * Shared by both launch methods: taps at 0 and 600 ms start one activity, taps at 0 and 900 ms
     * start two. This timestamp is separate from the host activity's own.
     */
    public long lastClickTime;

    @Override
    public final void openActivity(Class<?> intentClz, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly greater, so a call exactly 800 ms after the accepted one is still dropped.
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTimeMillis;
            startActivity(buildIntent(intentClz, intent));
        }
    }

    @Override
    public final void openActivityForResult(Class<?> intentClz, int requestCode, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTimeMillis;
            startActivityForResult(buildIntent(intentClz, intent), requestCode);
        }
    }

    private Intent buildIntent(Class<?> intentClz, Intent intent) {
        if (intent != null) {
            // An existing Intent keeps its extras and is retargeted to intentClz; otherwise a bare
            // explicit Intent is built from this fragment's context.
            intent.setClass(getContext(), intentClz);
        } else {
            intent = new Intent(getContext(), intentClz);
        }
        return intent;
    }

    /**
     * 分辨率适配
     */
    public static void applyFullWidthBackground(final Activity activitySelf, final View view, final int backGroundId) {

        // Same steps as the activity's version: scale to the display width, then crop the top and
        // bottom evenly to the view's measured height before its first draw.
        Point outPoint = new Point();
        activitySelf.getWindow().getWindowManager().getDefaultDisplay().getSize(outPoint);

        Bitmap sourceBitmap = null;
        if (backGroundId != 0) {
            sourceBitmap = BitmapFactory.decodeResource(activitySelf.getResources(), backGroundId);
        } else {
            sourceBitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        }

        if (sourceBitmap == null) {
            return;
        }

        int imageHeight = Math.round(sourceBitmap.getHeight() * outPoint.x * 1.0f / sourceBitmap.getWidth());
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, outPoint.x, imageHeight, false);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                if (scaledBitmap.isRecycled()) {
                    return true;
                }
                int cutHeight = Math.max(0, (scaledBitmap.getHeight() - view.getMeasuredHeight()) / 2);
                Bitmap cuttedBitmap = Bitmap.createBitmap(scaledBitmap, 0, cutHeight,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight() - 2 * cutHeight);

                // Recycles the source only when the crop produced a new bitmap.
                if (!cuttedBitmap.equals(scaledBitmap)) {
                    scaledBitmap.recycle();
                    System.gc();
                }
                view.setBackgroundDrawable(new BitmapDrawable(activitySelf.getResources(),
                        cuttedBitmap));
                return true;
            }
        });
    }
}
