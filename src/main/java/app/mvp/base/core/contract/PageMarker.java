package app.mvp.base.core.contract;

public interface PageMarker {
}
