/*
 * The owner sets the listener and then calls showWindow with a local image path and the number
 * read from the card, which fills the image and the editable field. Confirm passes the edited
 * number to onConfirm and leaves the popup open, while cancel only dismisses it. Both callbacks
 * call the listener without a null check, so setOnComfirmListener must be called before the popup
 * is shown.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rensarel.m.boat.R;
import com.wyt.app.lib.commontools.ImageLoaderHelper;

/**
 * Shows the photographed bank card and the number read from it for the user to check (and
 * correct); confirm hands the number on, and closing the popup in any way reports onHide.
 */
public class BankcardConfrimPopup extends PopupWindow {

    private final ImageView iv_bankcard;
    private final EditText et_bankcard_num;
    private OnComfirmListener listener;

    public BankcardConfrimPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bankcard_confirm, null);
        iv_bankcard = (ImageView) view.findViewById(R.id.iv_bankcard);
        et_bankcard_num = (EditText) view.findViewById(R.id.et_bankcard_num);
        view.findViewById(R.id.btn_bankcard_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All spaces are removed first, so "6222 0212 3456" is passed on as
                // "622202123456".
                listener.onConfirm(et_bankcard_num.getText().toString().replace(" ", ""));
            }
        });
        view.findViewById(R.id.btn_bankcard_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Fills the screen and takes focus so the number field can receive typing; the background
        // is transparent so the layout draws its own look.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismiss, whether from cancel, the back key or the owner, so onHide fires
        // once each time the popup closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onHide();
            }
        });
    }

    /**
     * The image is loaded from a path on the device, and the number replaces whatever the field
     * held before.
     */
    public void showWindow(View anchor, String imagePath, String number) {
        ImageLoaderHelper.getInstance().displayImageBySD(iv_bankcard, imagePath);
        et_bankcard_num.setText(number);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void setOnComfirmListener(OnComfirmListener listener) {
        this.listener = listener;
    }

    public interface OnComfirmListener {
        void onConfirm(String bankcardNum);

        void onHide();
    }
}
