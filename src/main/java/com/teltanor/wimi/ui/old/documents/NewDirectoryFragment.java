/*
 * Shows a cancelable dialog that asks for a directory name and passes a non-empty name to a
 * registered listener. onCreateDialog inflates the name field and builds an AlertDialog. Once the
 * dialog is shown, it replaces the positive button's click handling so that an empty name sets an
 * error on the field instead of closing the dialog. A text watcher clears that error as soon as
 * the field holds text. The caller must call setListener before the user confirms, because the
 * create button does nothing while the listener is null.
 */
package com.teltanor.wimi.ui.old.documents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.teltanor.wimi.R;

/**
 * New Directory dialog fragment
 * overrides: onCreate, onCreateDialog
 * methods: setListener
 */
public class NewDirectoryFragment extends DialogFragment {

    /**
     * Receiver of the chosen name, set only through setListener and not restored from
     * savedInstanceState, so after the fragment is recreated it stays null until setListener is
     * called again.
     */
    private NewDirectoryFragmentListener listener;

    /**
     * Kept as a field so the text watcher and the create button handler read and flag the same
     * input.
     */
    private EditText mEdit;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    public void setListener(final NewDirectoryFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // inflate the view
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.documents_fragment_new_folder, null);

        mEdit = (EditText) view.findViewById(R.id.new_directory_name);
        mEdit.requestFocus();
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the error; deleting back to empty does not set it
                // again until the next create click.
                if (s.length() > 0) {
                    mEdit.setError(null);
                }
            }
        });

        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_directory_fragment)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                )
                .setPositiveButton(R.string.new_directory_create,
                        new DialogInterface.OnClickListener() {
                            // An empty handler is still registered so the positive button is
                            // created; its real behaviour is attached in onShow, because
                            // AlertDialog dismisses itself after a handler given to the builder
                            // runs.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //nothing (see onShow)
                            }
                        }
                )
                .setView(view)
                .create();

        // The dialog's buttons can only be fetched once it is shown, so colouring them and
        // overriding the create click must wait for onShow.
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                final Button button = d.getButton(AlertDialog.BUTTON_POSITIVE);

                button.setTextColor(getResources().getColor(R.color.blue));
                d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));

                // A View.OnClickListener set directly on the button replaces the dialog's own
                // click handling, so the dialog stays open unless dismiss is called below.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            String name = mEdit.getText().toString();
                            // TextUtils.isEmpty rejects only zero-length text, so a name made of
                            // spaces is passed on unchanged.
                            if (TextUtils.isEmpty(name)) {
                                mEdit.setError(getString(R.string.reg_error_field_required));
                            } else {
                                listener.onNewDirectoryDialogSelect(name);
                                d.dismiss();
                            }
                        }
                    }
                });
            }
        });

        return d;
    }

    public interface NewDirectoryFragmentListener {
        void onNewDirectoryDialogSelect(final String name);
    }
}
