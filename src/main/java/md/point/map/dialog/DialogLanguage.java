/*
 * Shows the app's languages as a list dialog and reports the outcome to the fragment set as its
 * target, which must implement DialogClickListener.
 */
package md.point.map.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import md.point.map.R;
import md.point.map.listener.DialogClickListener;

/**
 * The app's languages; the chosen code (ru, ro, en) goes to the target fragment's onYesClick, a
 * cancel to its onNoClick.
 */
public class DialogLanguage extends DialogFragment {

    /**
     * The tapped row's position indexes this array, so its order must match R.array.languages: a
     * tap on the row at position 1 sends "ro".
     */
    private static final String[] CODES = {"ru", "ro", "en"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.txt_language_app)
                .setItems(R.array.languages, (dialog, which) -> listener().onYesClick(CODES[which]))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener().onNoClick())
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a tap outside cancels the dialog, and this reports that the same way as
        // the cancel button.
        listener().onNoClick();
    }

    private DialogClickListener listener() {
        // The target is cast on every call. With no target fragment this returns null, and the
        // call on it throws NullPointerException.
        return (DialogClickListener) getTargetFragment();
    }
}
