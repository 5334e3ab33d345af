package app.mvp.base.core.contract;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.mymvp.base.BaseFragment;

public interface FragmentHost {

    <T extends BaseFragment> T showFragment(FragmentManager mgr, Class<T> fragmentClz, int container, Bundle args);

    void hideOtherFragments(FragmentManager mgr, FragmentTransaction ft, Fragment targetFragment);
}
