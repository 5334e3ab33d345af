package app.clean.core.util;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog holding one view, made on the first show.
 */
public class DialogHelper {
    public Dialog dialog;
    public View contentView;

    public static DialogHelper create() {
        return new DialogHelper();
    }

    public DialogHelper setContentView(View view) {
        contentView = view;
        return this;
    }

    public void show(View view) {
        if (dialog == null || contentView != view) {
            contentView = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            dialog = new Dialog(view.getContext());
            dialog.setContentView(view);
        }
        dialog.show();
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
