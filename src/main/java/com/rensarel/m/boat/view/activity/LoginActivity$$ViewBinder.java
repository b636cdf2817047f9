/*
 * Connects LoginActivity's layout to its fields and handlers. bind looks up each view by id in the
 * given source and casts it into the matching field of the target. It then attaches listeners that
 * forward clicks, checked changes and text changes to the target's handler methods. unbind later
 * sets those same fields to null so the activity no longer holds the views. bind must run once the
 * layout holding these ids is in place, since every lookup is required.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

/**
 * T is bounded by LoginActivity so bind can write its package-private widget fields and call its
 * handler methods directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that gets both a field and a listener, so the listener
        // is attached to the same instance that was just stored in the field.
        View view;
        // findRequiredView reports an error instead of returning null when the id is absent; the
        // description text names the field and method that need the view, for that error message.
        view = (View) finder.findRequiredView(source, R.id.tv_switch_identifycode, "field 'tv_switch_identifycode' and method 'onClickSwitchIdentifycodeTv'");
        target.tv_switch_identifycode = finder.castView(view, R.id.tv_switch_identifycode, "field 'tv_switch_identifycode'");
        // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a
        // quick double tap triggers the switch only once; target is final so the anonymous
        // listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchIdentifycodeTv(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_switch_mobilephone, "field 'tv_switch_mobilephone' and method 'onClickSwitchMobilePhoneTv'");
        target.tv_switch_mobilephone = finder.castView(view, R.id.tv_switch_mobilephone, "field 'tv_switch_mobilephone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitchMobilePhoneTv(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_id_card, "field 'tv_id_card' and method 'onClickIdCardTv'");
        target.tv_id_card = finder.castView(view, R.id.tv_id_card, "field 'tv_id_card'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the two other switch handlers, onClickIdCardTv takes no argument, so the
                // clicked view is not passed on.
                target.onClickIdCardTv();
            }
        });
        // Views with no handler are looked up and cast in one expression, without passing through
        // the shared local.
        target.rl_password = finder.castView((View) finder.findRequiredView(source, R.id.rl_password, "field 'rl_password'"), R.id.rl_password, "field 'rl_password'");
        target.cl_loginbtn = finder.castView((View) finder.findRequiredView(source, R.id.cl_loginbtn, "field 'cl_loginbtn'"), R.id.cl_loginbtn, "field 'cl_loginbtn'");
        target.tv_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'"), R.id.tv_tip, "field 'tv_tip'");
        target.tv_password_tip = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_tip, "field 'tv_password_tip'"), R.id.tv_password_tip, "field 'tv_password_tip'");
        view = (View) finder.findRequiredView(source, R.id.tv_login_identitycode, "field 'tv_login_identitycode' and method 'onClickGetMessageCode'");
        target.tv_login_identitycode = finder.castView(view, R.id.tv_login_identitycode, "field 'tv_login_identitycode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetMessageCode();
            }
        });
        // This toggle is later cast to CompoundButton, so its checked state, not a click, drives
        // the password visibility handler.
        view = (View) finder.findRequiredView(source, R.id.tg_enable_see, "field 'tg_enable_see' and method 'onCheckPasswordButton'");
        target.tg_enable_see = finder.castView(view, R.id.tg_enable_see, "field 'tg_enable_see'");
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                target.onCheckPasswordButton(buttonView, isChecked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ed_password, "field 'ed_password' and method 'onPasswordEditTextChangeListener'");
        target.ed_password = finder.castView(view, R.id.ed_password, "field 'ed_password'");
        ((android.widget.TextView) view).addTextChangedListener(new android.text.TextWatcher() {
            // Only afterTextChanged forwards to the target; the other two TextWatcher callbacks
            // are left empty.
            @Override
            public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                target.onPasswordEditTextChangeListener(s);
            }
        });
        // One watcher serves two handlers on the username field: onTextChanged forwards start,
        // before and count to the formatting handler, and afterTextChanged forwards the final
        // Editable to the clear-icon handler.
        view = (View) finder.findRequiredView(source, R.id.ed_user, "field 'ed_user', method 'onUsernameEditTextChangedListener', and method 'onUsernameEditAfterTextChangedListener'");
        target.ed_user = finder.castView(view, R.id.ed_user, "field 'ed_user'");
        ((android.widget.TextView) view).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
                target.onUsernameEditTextChangedListener(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                target.onUsernameEditAfterTextChangedListener(s);
            }
        });
        // A View keeps a single click listener, so this one stays on the clear icon only until
        // something else calls setOnClickListener on the same view.
        view = (View) finder.findRequiredView(source, R.id.iv_user_close, "field 'iv_user_close' and method 'onClickCloseUsername'");
        target.iv_user_close = finder.castView(view, R.id.iv_user_close, "field 'iv_user_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseUsername();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_password_close, "field 'iv_password_close' and method 'onClickClosePassword'");
        target.iv_password_close = finder.castView(view, R.id.iv_password_close, "field 'iv_password_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClosePassword();
            }
        });
        target.mInfoCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.cb_protocol, "field 'mInfoCheckbox'"), R.id.cb_protocol, "field 'mInfoCheckbox'");
        target.mProtocolTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_protocol, "field 'mProtocolTv'"), R.id.tv_protocol, "field 'mProtocolTv'");
        target.ll_head_tag = finder.castView((View) finder.findRequiredView(source, R.id.ll_head_tag, "field 'll_head_tag'"), R.id.ll_head_tag, "field 'll_head_tag'");
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClickLogin'");
        target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin(v);
            }
        });
        // The back icon and the forgot-password text are needed only for their listeners, so no
        // field receives them and unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.icon_backcolse, "method 'onClickCloseActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseActivity();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_forgetpassword, "method 'onClickForgetPasswrod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickForgetPasswrod();
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners attached in bind stay on the views and still
     * reference the target.
     */
    @Override
    public void unbind(T target) {
        /**
         * 清除 bind 中赋值的控件
         */
        target.tv_switch_identifycode = null;
        target.tv_switch_mobilephone = null;
        target.tv_id_card = null;
        target.rl_password = null;
        target.cl_loginbtn = null;
        target.tv_tip = null;
        target.tv_password_tip = null;
        target.tv_login_identitycode = null;
        target.tg_enable_see = null;
        target.ed_password = null;
        target.ed_user = null;
        target.iv_user_close = null;
        target.iv_password_close = null;
        target.mInfoCheckbox = null;
        target.mProtocolTv = null;
        target.ll_head_tag = null;
        target.btn_login = null;
    }
}
