package app.mvp.base;

import android.text.TextUtils;

public class TextHolder {
    public String text;

    public String getText() {
        // Returns "" for both null and empty, so callers never get null.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
