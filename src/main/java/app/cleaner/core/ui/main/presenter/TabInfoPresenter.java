package app.cleaner.core.ui.main.presenter;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HomeInfoBean;
import com.example.cleanassistant.bean.HomeTabBean;
import com.example.cleanassistant.bean.TabInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

import app.AppHolder;
import app.clean.core.contract.TabInfoContract;
import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;
import app.mvp.base.ResultListener;
import app.mvp.base.core.contract.ViewContract;

/**
 * Asks the content API (base URL + op + params) and hands the view its answer: get_cate as
 * HomeTabBean, get_catedir as HomeInfoBean, get_tags as TabInfoBean.
 */
public class TabInfoPresenter<T> extends BasePresenter<ViewContract, BaseModel> implements TabInfoContract.Presenter {

    /** BasePresenter keeps the model only weakly; this holds it as long as the presenter. */
    public BaseModel model;

    @Override
    public BaseModel createModel() {
        model = new BaseModel();
        return model;
    }

    @Override
    public void requestData(final String op, Map<String, Object> params) {
        String url = AppHolder.getContext().getString(R.string.base_url) + op;
        // request() clears and pools the map it is given: it gets a copy, the caller keeps its own.
        Map<String, Object> query = obtainMap();
        if (params != null) {
            query.putAll(params);
        }
        request(url, query, new ResultListener<String>() {
            @Override
            public void onSuccess(String text) {
                Object bean;
                try {
                    bean = new Gson().fromJson(text, beanType(op));
                } catch (JsonParseException e) {
                    bean = null;
                }
                if (bean == null) {
                    onFailure("bad answer to " + op);
                } else if (view != null) {
                    ((TabInfoContract.TabInfoView) view).onDataLoaded(op, bean);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view instanceof TabInfoContract.View) {
                    ((TabInfoContract.View) view).showLoading(msg);
                }
                if (view != null) {
                    ((TabInfoContract.TabInfoView) view).onLoadFailed(op);
                }
            }
        });
    }

    private static Class<?> beanType(String op) {
        if (op.endsWith("get_catedir")) {
            return HomeInfoBean.class;
        }
        return op.endsWith("get_cate") ? HomeTabBean.class : TabInfoBean.class;
    }

    /** Feedback goes through FeedbackPresenter. */
    @Override
    public void submitFeedback(String op, Map<String, Object> params) {
    }
}
