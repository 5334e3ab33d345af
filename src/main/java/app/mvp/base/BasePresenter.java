package app.mvp.base;

import app.mvp.base.core.contract.MvpView;
import app.mvp.base.core.contract.ModelProvider;
import app.mvp.base.core.contract.ViewContract;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * MVPBase的BasePresenter层
 * Model 通过 WeakReference 持有
 *
 */
public abstract class BasePresenter<V extends ViewContract, M extends BaseModel> implements MvpView<V>, ModelProvider<M> {


    public static BasePresenter instance;

    public WeakReference<M> modelRef;

    public V view;

    public static ExecutorService executor;

    public static LinkedList<Map<String, Object>> recycledMaps;

    public Disposable disposable;

    /**
     * createModel() runs inside this constructor, before a subclass's field initializers, so it
     * must not read subclass fields.
     */
    public BasePresenter() {
        modelRef = new WeakReference<>(createModel());

        if (recycledMaps == null){
            recycledMaps = new LinkedList<>();
        }
    }

    /**
     * Throws until create() or getOrCreate() has set the shared instance.
     */
    public static BasePresenter getInstance() {
        if (instance == null) {
            throw new NullPointerException("请初始化 BasePresenter  BasePresenter.initBasePresneter(BaseModel)");
        }
        return instance;
    }

    public static BasePresenter getOrCreate(BaseModel model) {
        if (instance == null) {
            return create(model);
        }
        return instance;
    }

    /**
     * Only the first call's model is used; later calls return the existing instance and ignore the
     * argument.
     */
    public static BasePresenter create(final BaseModel model) {
        if (instance == null) {
            instance = new BasePresenter() {
                @Override
                public BaseModel createModel() {
                    return model;

                }
            };
        }
        return instance;
    }


    /**
     * Null after detachView(), or once nothing else holds the model.
     */
    public final M getModel() {
        return modelRef == null ? null : modelRef.get();
    }

    /**
     * Null when no view is attached.
     */
    public final ViewContract getBaseView(){
        return view;
    }

    /**
     * The map is cleared and pooled after either callback, so the caller must not use it after
     * this call.
     */
    public <E> void request(String url, final Map<String, Object> map, final ResultListener<E> listener) {
        getModel().sendRequest(url, map, new RequestCallback<E>(listener) {
            @Override
            public <T extends  Throwable> void onFailure(T t) {
                if (listener!=null){
                    listener.onFailure(t.getMessage());
                }
                recycleMap(map);
            }

            @Override
            public void onSuccess(E e) {
                if (listener!=null){
                    listener.onSuccess(e);
                }
                recycleMap(map);
            }
        });
    }


    /**
     * One static pool shared by all presenters, created on first use.
     */
    public final ExecutorService getExecutor(){
        if (executor == null){
            synchronized (BasePresenter.class){
                if (executor == null){
                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        return executor;
    }

    /**
     * Reuses the most recently pooled map if any, else allocates a new HashMap.
     */
    public <T> Map<String, T> obtainMap(){
        if (recycledMaps.size()>0){
            return (Map<String, T>) recycledMaps.removeLast();
        }
        return new HashMap<>();
    }

    /**
     * The passed map is pooled only while 5 or fewer are pooled, capping the pool at 6; above 5,
     * pooled maps are removed instead.
     */
    public void recycleMap(Map<String, Object> map){
        map.clear();
        if (recycledMaps.size()>5){
            for(int i=0; i<recycledMaps.size()-5;i++){
                recycledMaps.removeLast().clear();
            }
        }else{
            recycledMaps.add(map);
        }
    }

    /**
     * Clearing the static executor affects every presenter; the next getExecutor() call creates a
     * new pool.
     */
    @Override
    public void detachView() {

        if (executor!=null){
            executor = null;
        }

        if (modelRef!=null){
            modelRef.clear();
            modelRef = null;
        }

        if (view!=null){
            view = null;
        }


    }

    @Override
    public void unsubscribe() {
        if (disposable!=null){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void attachView(V v) {
        this.view = v;
    }

    /**
     * Replaces the stored disposable; unsubscribe() disposes only the last one set.
     */
    @Override
    public void setDisposable(Disposable d) {
        this.disposable = d;
    }
}
