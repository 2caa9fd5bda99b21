/*
 * Lays out an EditText above an end-aligned row of Cancel and OK, built in code in onCreate. The
 * field starts empty and there is no way to prefill it. Save passes the text as typed, untrimmed
 * and possibly empty, and does nothing when no listener is set.
 */
package com.widget.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a new name: a text field with Cancel and Save (labelled OK). Its views are built in
 * onCreate, so a window feature can still be requested after construction. Save hands the text to
 * the listener and leaves the dialog open; the caller decides when to dismiss it. Cancel closes it.
 */
public class RenameDialog extends Dialog {

    public interface OnSaveButtonClickListener {
        void onClick(String newName);
    }

    private OnSaveButtonClickListener mListener;
    private EditText mNameEdit;

    public RenameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 20 dp in pixels, rounded: 40 at density 2.
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        // Fourteen paddings, about 280 dp; at density 2 that is 560 px.
        root.setMinimumWidth(padding * 14);

        mNameEdit = new EditText(context);
        // Single line, so Enter cannot put a line break into the name.
        mNameEdit.setSingleLine(true);
        root.addView(mNameEdit);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(save);
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any OnCancelListener set on the dialog
                // also runs as it closes.
                cancel();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Read at tap time, so a listener that rejects the name can leave the dialog
                    // open for another try.
                    mListener.onClick(mNameEdit.getText().toString());
                }
            }
        });

        setContentView(root);
    }

    public void setOnSaveButtonClickListener(OnSaveButtonClickListener listener) {
        mListener = listener;
    }
}
