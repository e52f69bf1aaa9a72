/*
 * Builds a dialog with no title bar from the dialog_tip layout. Callers set the title and each
 * button's text and optional listener before showing it. Both buttons share one wrapper, so every
 * click closes the dialog after the caller's code runs.
 */
package com.lordavia.fakecall.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.PrankCalling.R;

/**
 * 提示对话框: a title and two buttons; a click runs the button's listener, if any, then closes.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        // The framework requires window features to be requested before content is set, so this
        // call must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.tv_tip_title)).setText(titleId);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton((Button) findViewById(R.id.btn_tip_positive), textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton((Button) findViewById(R.id.btn_tip_negative), textId, listener);
    }

    private void setButton(Button button, int textId, final View.OnClickListener listener) {
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves a button that only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
