package app.clean.core.util;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog holding one view, made anew for each new view.
 */
public class DialogHelper {
    public Dialog dialog;
    public View contentView;

    public static DialogHelper create() {
        return new DialogHelper();
    }

    /**
     * A view other than the one held gets a new dialog.
     */
    public DialogHelper setContentView(View view) {
        if (dialog == null || contentView != view) {
            contentView = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            dialog = new Dialog(view.getContext());
            dialog.setContentView(view);
        }
        return this;
    }

    public void show(View view) {
        setContentView(view).dialog.show();
    }

    public void dismiss(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
