/*
 * Collects a title, a message and up to two button texts and actions, then builds an AlertDialog
 * that back and outside touches cannot close. Buttons are added only for non-null texts. Their
 * actions are attached in an OnShowListener that replaces the dialog's own click handler, so a
 * button with an action closes the dialog only if the action dismisses it.
 */
package common.clean.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * A message dialog with up to two buttons; each button's action gets the dialog.
 */
public class DialogBuilder {

    /**
     * The action gets the dialog itself, so it can dismiss it or leave it open.
     */
    public interface Action {
        void onClick(Dialog dialog);
    }

    public static class Builder {
        public Activity activity;
        public CharSequence title;
        public CharSequence message;
        public CharSequence negativeText;
        public CharSequence positiveText;
        public Action negativeAction;
        public Action positiveAction;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** No text, no button. */
        public Builder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeAction(Action action) {
            negativeAction = action;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveAction(Action action) {
            positiveAction = action;
            return this;
        }

        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false);
            if (negativeText != null) {
                // A button given text but no action keeps AlertDialog's default click handling,
                // which closes the dialog.
                builder.setNegativeButton(negativeText, null);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, null);
            }
            AlertDialog dialog = builder.create();
            // Set after create so that an action decides itself whether the dialog closes.
            dialog.setOnShowListener(d -> {
                // Runs on each show, so a dialog shown again binds the same actions again.
                bind(dialog, AlertDialog.BUTTON_NEGATIVE, negativeAction);
                bind(dialog, AlertDialog.BUTTON_POSITIVE, positiveAction);
            });
            return dialog;
        }

        private static void bind(AlertDialog dialog, int which, Action action) {
            // A null action, or a button the dialog returns as null, leaves that button as it is.
            if (action != null && dialog.getButton(which) != null) {
                dialog.getButton(which).setOnClickListener(v -> action.onClick(dialog));
            }
        }
    }
}
