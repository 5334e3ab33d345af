package app.mvp.base.core.contract;

import android.content.Context;

/**
 * A screen or page: its context and the layout it inflates.
 */
public interface ContextProvider {

    Context getContext();

    int getLayoutId();
}
