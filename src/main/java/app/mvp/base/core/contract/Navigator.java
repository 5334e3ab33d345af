package app.mvp.base.core.contract;

import android.content.Intent;

public interface Navigator {

    void openActivity(Class<?> intentClz, Intent intent);

    void openActivityForResult(Class<?> intentClz, int requestCode, Intent intent);
}
