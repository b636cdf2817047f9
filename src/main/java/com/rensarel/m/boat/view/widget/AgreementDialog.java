/*
 * Shows the agreement page from the app's assets in a dialog with two buttons, and only those
 * buttons can close it. Each button dismisses the dialog and then hands the clicked view to the
 * single listener. That listener has to be set through setOnDialogClickListener before the user
 * can press either button.
 */
package com.rensarel.m.boat.view.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rensarel.m.boat.R;

/**
 * Shows the user agreement (asset cbbNewUserAg.html) until the user agrees or declines; either
 * choice closes it and is reported to the listener.
 */
public class AgreementDialog extends DialogFragment {

    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this set, the back key and touches outside the dialog do nothing, so the two
        // buttons are the only way out and each one reports to the listener.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_agreement);
        webView.loadUrl("file:///android_asset/cbbNewUserAg.html");
        view.findViewById(R.id.btn_agreement_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener works with a
                // dialog that is already being removed.
                dismiss();
                onDialogClickListener.onClickConfirm(v);
            }
        });
        view.findViewById(R.id.btn_agreement_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDialogClickListener.onClickCancel(v);
            }
        });
        return view;
    }

    public interface OnDialogClickListener {
        void onClickConfirm(View view);

        void onClickCancel(View view);
    }
}
