package app.mvp.base.core.contract;

public interface ModelProvider<M> {

    M createModel();
}
