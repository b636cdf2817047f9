/*
 * Runs the login screen in three modes held in loginType: ID card (3, shown first), password (1)
 * and SMS code (2), switched by tapping the three header labels, which play scale animations. In
 * the password-style modes, login checks the protocol box and both inputs, then posts message 201
 * to mHandler, which shows the loading dialog and calls UserBizManager. Results return as
 * MessageEvents on the main thread. A what 200 / type 1 event saves the account and password in
 * SettingsConfig and starts the remote config load, whose progress arrives as 202 and whose 200 /
 * type 10 completion opens HomeActivity and closes this screen. The SMS mode instead hands a valid
 * phone number to GetMessageCodeActivity.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.util.RuleUtils;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.rensarel.m.boat.view.widget.AgreementDialog;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class LoginActivity extends BaseActivity {


    /**
     * Current login mode: 1 password, 2 SMS code, 3 ID card. The initial 2 is replaced by 3 when
     * onCreate calls showIdCardView, and the handler sends every value other than 1 to
     * idCardLogin.
     */
    int loginType = 2;


    @Bind(R.id.cl_loginbtn)
    ConstraintLayout cl_loginbtn;

    @Bind(R.id.tv_switch_identifycode)
    TextView tv_switch_identifycode;

    @Bind(R.id.tv_switch_mobilephone)
    TextView tv_switch_mobilephone;

    @Bind(R.id.tv_id_card)
    TextView tv_id_card;

    @Bind(R.id.rl_password)
    RelativeLayout rl_password;

    //登录框提示文字
    @Bind(R.id.tv_tip)
    TextView tv_tip;

    //账号或密码提示
    @Bind(R.id.tv_password_tip)
    TextView tv_password_tip;

    //获取身份验证码
    @Bind(R.id.tv_login_identitycode)
    Button tv_login_identitycode;

    @Bind(R.id.tg_enable_see)
    ToggleButton tg_enable_see;

    @Bind(R.id.ed_password)
    EditText ed_password;

    @Bind(R.id.ed_user)
    EditText ed_user;

    @Bind(R.id.iv_user_close)
    ImageView iv_user_close;

    @Bind(R.id.iv_password_close)
    ImageView iv_password_close;

    @Bind(R.id.cb_protocol)
    CheckBox mInfoCheckbox;

    @Bind(R.id.tv_protocol)
    TextView mProtocolTv;

    @Bind(R.id.ll_head_tag)
    LinearLayout ll_head_tag;

    @Bind(R.id.btn_login)
    Button btn_login;

    /**
     * Set by login with spaces stripped; the handler and the success event read this captured
     * value, not the current text of ed_user.
     */
    private String username;

    /**
     * Read from the launching intent in onStart; when true, leaving by back or the close icon
     * starts HomeActivity first.
     */
    private boolean backHomeFlag;
    SettingsConfig config;
    Handler mHandler;
    private LoadingDialog loadingDialog;
    private AgreementDialog agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTranslucentStatusColor(R.color.white);
        // bindData creates loadingDialog, config and mHandler, which the later handlers use, so it
        // runs before any user action; bindEvents then sets the clear-icon listeners, and
        // showIdCardView makes ID card the opening mode.
        bindData();
        bindEvents();
        showIdCardView();
    }

    /*
     * 消息事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only non-null events for which isValid(aid) holds are handled; others fall through with
        // no effect.
        if (event != null && event.isValid(aid)) {
            switch (event.what) {
                case 200:
                    // Type 1 is treated as the login result and type 10 as the later stage: a
                    // successful type 1 saves credentials and calls httpLoadRemoteConfig with the
                    // dialog still open, and only the type 10 success dismisses it and leaves the
                    // screen.
                    if (event.type == 1) {
                        // The password is re-read from the field here; only the username was
                        // captured when login ran.
                        String password = ed_password.getText().toString().trim();
                        config.setLoginAccout(username);
                        config.setLoginType(String.valueOf(loginType));
                        config.setLoginPwd(password);
                        config.setRemeberAccount(true);
                        config.setRemeberPassword(true);

                        // Stores the success time as milliseconds since the epoch.
                        ParametersConfig.getInstance().setLong("last_login_time_by_dx", new Date().getTime());
                        tv_password_tip.setVisibility(View.GONE);
                        // The loading dialog stays open with new text; it is dismissed later by
                        // the 200 / type 10 or 400 branch.
                        loadingDialog.setText("正在初始化...");
                        UserBizManager.getInstance().httpLoadRemoteConfig(context, aid);
                    } else if (event.type == 10) {
                        loadingDialog.dismiss();
                        // HomeActivity gets index 3, the same extra that onBackPressed passes, and
                        // finish removes the login screen so back does not return to it.
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        ToastUtils.toastShort("登录成功！");
                        finish();
                    }
                    break;
                // A type 1 failure shows its message inline under the fields and a type 10 failure
                // as a toast; any type dismisses the dialog.
                case 400:
                    if (event.type == 1) {
                        tv_password_tip.setVisibility(View.VISIBLE);
                        tv_password_tip.setText(event.message);
                    } else if (event.type == 10) {
                        ToastUtils.toastShort(event.message);
                    }
                    loadingDialog.dismiss();
                    break;
                case 202:
                    if (event.type == 10) {
                        // event.data is concatenated as text, so data 45 shows a progress of 45%.
                        loadingDialog.setText("正在初始化,当前进度" + event.data.toString() + "%");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every onStart, so it tracks the intent currently set on the activity.
        backHomeFlag = getIntent().getBooleanExtra("backHomeFlag", false);
    }

    @Override
    protected void bindData() {
        super.bindData();
        loadingDialog = new LoadingDialog(this, getString(R.string.loading_default_message));
        // Resets the zhuxiao_flag preference to false each time the screen is set up.
        ParametersConfig.getInstance().setBoolean("zhuxiao_flag", false);
        config = new SettingsConfig(context);
        // Created on the UI thread with no looper argument, so the handler uses the main looper
        // and handleMessage runs on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // These 200 and 400 branches reuse the event codes but are reached only by
                // messages posted to mHandler, apart from onMessageEvent.
                if (msg.what == 200) {   //账户登录成功
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                } else if (msg.what == 400) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String message = (String) msg.obj;
                    tv_password_tip.setVisibility(View.VISIBLE);
                    tv_password_tip.setText(message);


                } else if (msg.what == 201) {
                    // login posts 201 once its checks pass; the old tip is hidden before the
                    // request starts with the username captured by login.
                    loadingDialog.show();
                    tv_password_tip.setVisibility(View.INVISIBLE);
                    // Only mode 1 calls httpNormalLogin; modes 2 and 3 both go to idCardLogin.
                    if (loginType == 1) {
                        //密码验证
                        UserBizManager.getInstance().httpNormalLogin(context, aid, username, ed_password.getText().toString().trim());
                    } else {
                        UserBizManager.getInstance().idCardLogin(context, aid, username, ed_password.getText().toString().trim());
                    }
                }
            }
        };

        //加入协议
        SpannableString spannableString = new SpannableString(getString(R.string.user_protocol));
        // Offsets are character positions in the user_protocol string with exclusive ends: 2..10
        // colours eight characters and 12..17 five, matching the two clickable ranges below, so
        // changing the string's wording means moving every offset.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3474ed")), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3474ed")), 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument selects dip units, so the first five characters are drawn at 12dp.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // AgentWebActivity receives the link, title and isShowButton extras; the privacy
                // span below sends the same three keys.
                Intent intent = new Intent(DriverApplication.appContext, AgentWebActivity.class);
                intent.putExtra("link", "file:android_asset/cbbNewUserAg.html");
                intent.putExtra("title", "用户协议");
                intent.putExtra("isShowButton", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range join the clickable
        // part, while the colour span over the same range uses EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(clickableSpan, 2, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(DriverApplication.appContext, AgentWebActivity.class);
                intent.putExtra("link", "https://app.example/protocol/privacy.html");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("isShowButton", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        };
        spannableString.setSpan(clickableSpan3, 12, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mProtocolTv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        agreementDialog = new AgreementDialog();
        agreementDialog.setOnDialogClickListener(new AgreementDialog.OnDialogClickListener() {
            @Override
            public void onClickConfirm(View view) {
                // Confirm requests the storage group; the granted action does nothing, and the
                // agree flag is written as soon as start() returns, whatever the user later
                // answers.
                AndPermission.with((Context) context)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {

                            }
                        })
                        .start();
                ParametersConfig.getInstance().setBoolean("KEY_USER_IS_AGREE_DIALOG", true);
            }

            @Override
            public void onClickCancel(View view) {
                // Cancel stores false, so the dialog appears again the next time bindData runs.
                ParametersConfig.getInstance().setBoolean("KEY_USER_IS_AGREE_DIALOG", false);
            }
        });
        // The dialog shows until the user confirms once; isAdded and isVisible keep the same
        // fragment from being added twice.
        if (!ParametersConfig.getInstance().getBoolean("KEY_USER_IS_AGREE_DIALOG", false)) {
            if (agreementDialog != null) {
                if (agreementDialog != null && !agreementDialog.isAdded() && !agreementDialog.isVisible()) {
                    agreementDialog.show(getSupportFragmentManager(), "agreementDialog");
                }
            }
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // A View holds one click listener, so whichever of these and the binder's listeners for
        // the same icons is set last is the one that runs; this one also hides the tip.
        iv_user_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_user.setText("");
                tv_password_tip.setVisibility(View.INVISIBLE);
            }
        });
        iv_password_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_password.setText("");
            }
        });
    }


    /**
     * 账号登录输入框监听，按 3-4-4 格式插入空格
     */
    @OnTextChanged(value = R.id.ed_user,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onUsernameEditTextChangedListener(CharSequence s, int start, int before, int count) {
        // Null or empty text needs no formatting; clearing the field ends here.
        if (s == null || s.length() == 0) return;

        // Rebuilds the text in 3-4-4 groups: spaces are dropped except at positions 3 and 8 of the
        // old text, and a space is inserted before the character that brings the result to length
        // 4 or 9. Typing 1381 gives "138 1".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                continue;
            } else {
                sb.append(s.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        // Rewriting only when the result differs stops the recursion: setText fires this listener
        // again, and text that is already formatted comes back unchanged.
        if (!sb.toString().equals(s.toString())) {
            // The cursor goes after the changed character, shifted across an added or removed
            // space. Typing the fourth digit (start 3, before 0): sb.charAt(3) is a space, so
            // index goes from 4 to 5, the end of "138 1". Deleting the space from "138 1234"
            // (start 3, before 1) rebuilds the same text, and index drops from 4 to 3, before the
            // space.
            int index = start + 1;
            if (sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (before == 1) {
                    index--;
                }
            }
            ed_user.setText(sb.toString());
            ed_user.setSelection(index);
        }
    }


    //账号输入监听
    @OnTextChanged(value = R.id.ed_user,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onUsernameEditAfterTextChangedListener(Editable s) {
        // The clear icon shows only while the field has text; the password field below follows the
        // same rule.
        if (s.length() == 0) {
            iv_user_close.setVisibility(View.GONE);
        } else {
            iv_user_close.setVisibility(View.VISIBLE);
        }

    }

    @OnTextChanged(value = R.id.ed_password,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPasswordEditTextChangeListener(Editable s) {
        if (s.length() == 0) {
            iv_password_close.setVisibility(View.GONE);
        } else {
            iv_password_close.setVisibility(View.VISIBLE);
        }
    }


    @OnCheckedChanged(R.id.tg_enable_see)
    public void onCheckPasswordButton(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
        } else {
            ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        }
        ed_password.setSelection(ed_password.getText().toString().length());// 切换后将EditText光标置于末尾
    }

    /**
     * 切换短信验证码登录方法
     */
    @OnClick(R.id.tv_switch_identifycode)
    public void onClickSwitchIdentifycodeTv(View v) {
        // The tapped label plays the out animation and ends black at 14sp, while the other two
        // labels share one in animation; the mode changes only in that shared animation's end
        // callback.
        Animation outAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scale_anim_logintext_1);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_identifycode.setTextColor(Color.BLACK);
                tv_switch_identifycode.setTextSize(14);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_identifycode.startAnimation(outAnimation);
        Animation inAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scale_anim_logintext_2);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_mobilephone.setTextSize(12);
                tv_switch_mobilephone.setTextColor(getResources().getColor(R.color.text_def_color));
                tv_id_card.setTextSize(12);
                tv_id_card.setTextColor(getResources().getColor(R.color.text_def_color));
                showIdentityView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_mobilephone.startAnimation(inAnimation);
        tv_id_card.startAnimation(inAnimation);
        // The keyboard is hidden at once, without waiting for the animations to end.
        hideSoftInputMethod(ed_user);
    }

    /**
     * 切换密码验证码登录显示
     */
    @OnClick(R.id.tv_switch_mobilephone)
    public void onClickSwitchMobilePhoneTv(View v) {
        // Same pattern as the SMS switch, ending in showPasswordView.
        Animation outAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scale_anim_logintext_1);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_mobilephone.setTextColor(Color.BLACK);
                tv_switch_mobilephone.setTextSize(14);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_mobilephone.startAnimation(outAnimation);
        Animation inAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scale_anim_logintext_2);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_identifycode.setTextSize(12);
                tv_switch_identifycode.setTextColor(getResources().getColor(R.color.text_def_color));
                tv_id_card.setTextSize(12);
                tv_id_card.setTextColor(getResources().getColor(R.color.text_def_color));
                showPasswordView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_identifycode.startAnimation(inAnimation);
        tv_id_card.startAnimation(inAnimation);
        hideSoftInputMethod(ed_user);
    }

    @OnClick(R.id.tv_id_card)
    public void onClickIdCardTv() {
        // Same pattern again, ending in showIdCardView, the mode chosen at startup.
        Animation outAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scale_anim_logintext_1);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_id_card.setTextColor(Color.BLACK);
                tv_id_card.setTextSize(14);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_id_card.startAnimation(outAnimation);
        Animation inAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scale_anim_logintext_2);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_switch_identifycode.setTextSize(12);
                tv_switch_identifycode.setTextColor(getResources().getColor(R.color.text_def_color));
                tv_switch_mobilephone.setTextSize(12);
                tv_switch_mobilephone.setTextColor(getResources().getColor(R.color.text_def_color));
                showIdCardView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_switch_identifycode.startAnimation(inAnimation);
        tv_switch_mobilephone.startAnimation(inAnimation);
        hideSoftInputMethod(ed_user);
    }

    @OnClick(R.id.iv_password_close)
    public void onClickClosePassword() {
        ed_password.setText("");
    }

    @OnClick(R.id.iv_user_close)
    public void onClickCloseUsername() {
        ed_user.setText("");
    }

    @OnClick(R.id.icon_backcolse)
    public void onClickCloseActivity() {
        // This starts HomeActivity without the index extra, unlike onBackPressed, which passes
        // index 3.
        if (backHomeFlag) {
            startActivity(new Intent(context, HomeActivity.class));
        }
        finish();
    }

    /**
     * 获取身份验证码
     */
    @OnClick(R.id.tv_login_identitycode)
    public void onClickGetMessageCode() {
        String mPhoneCodeStr = ed_user.getText().toString().trim();
        // Spaces from the 3-4-4 formatting are removed before validating and saving, but the
        // bundle carries the text with its spaces.
        if (RuleUtils.isMobilePhoneNumber(mPhoneCodeStr.replaceAll(" ", ""))) {
            config.setLoginAccout(mPhoneCodeStr.replaceAll(" ", ""));
            Bundle bundle = new Bundle();
            bundle.putString("data", mPhoneCodeStr);
            startActivity(GetMessageCodeActivity.class, bundle);
        } else {
            ToastUtils.toastShort("请输入正确的手机号码");
        }
    }

    @OnClick(R.id.tv_forgetpassword)
    public void onClickForgetPasswrod() {
        startActivity(ForgetPasswordActivity.class);
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin(View v) {
        hideSoftInputMethod(v);
        login();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When backHomeFlag is set, HomeActivity opens at index 3 as it does after a login; the
        // result is RESULT_CANCELED either way.
        if (backHomeFlag) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", 3);
            startActivity(intent);
        }
        setResult(RESULT_CANCELED);
        finish();

    }

    /**
     * 短信验证码登录
     */
    private void showIdentityView() {
        // Mode 2 hides the password row and the login button and shows the get-code button; the
        // password field is cleared. tv_password_tip is made visible and then gone, so it ends up
        // gone.
        loginType = 2;
        ed_password.setText("");
        rl_password.setVisibility(View.GONE);
        cl_loginbtn.setVisibility(View.GONE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_password_tip.setVisibility(View.VISIBLE);
        tv_login_identitycode.setVisibility(View.VISIBLE);
        tv_password_tip.setVisibility(View.GONE);
        ll_head_tag.setVisibility(View.VISIBLE);
        ed_user.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_user.setHint("请输入你的手机号");
    }

    /**
     * 密码登录
     */
    private void showPasswordView() {
        // Modes 1 and 3 differ only in the user field's input type and hint and in the button
        // label.
        loginType = 1;
        tv_login_identitycode.setVisibility(View.GONE);
        rl_password.setVisibility(View.VISIBLE);
        cl_loginbtn.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        tv_password_tip.setVisibility(View.GONE);
        ll_head_tag.setVisibility(View.GONE);
        ed_user.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_user.setHint("请输入你的账号");
        btn_login.setText("密码登录");
    }

    /**
     * 身份证登录
     */
    private void showIdCardView() {

        // Text input here, while the other two modes use numeric input.
        loginType = 3;
        tv_login_identitycode.setVisibility(View.GONE);
        rl_password.setVisibility(View.VISIBLE);
        cl_loginbtn.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        tv_password_tip.setVisibility(View.GONE);
        ll_head_tag.setVisibility(View.GONE);
        ed_user.setInputType(InputType.TYPE_CLASS_TEXT);
        ed_user.setHint("请输入你的身份证号");
        btn_login.setText("身份证登录");

    }

    private void login() {
        // Checks run in order and stop at the first failure: the protocol box (toast), then the
        // password, then the username, the last two shown in tv_password_tip, so an empty form
        // reports the missing password first.
        if (!mInfoCheckbox.isChecked()) {
            ToastUtils.toastShort("请勾选同意用户协议和隐私政策！");
            return;
        }
        tv_password_tip.setVisibility(View.INVISIBLE);
        username = ed_user.getText().toString().trim();
        // Stripping spaces leaves the bare account that is sent to the handler and later saved.
        username = username.replaceAll(" ", "");
        if (TextUtils.isEmpty(ed_password.getText().toString().trim())) {
            tv_password_tip.setVisibility(View.VISIBLE);
            tv_password_tip.setText("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            tv_password_tip.setVisibility(View.VISIBLE);
            // Mode 1 asks for an account; any other mode asks for an ID card number.
            if (loginType == 1) {
                tv_password_tip.setText("请输入账号");
            } else {
                tv_password_tip.setText("请输入身份证号码");
            }

            return;
        }
        //发送消息：
        mHandler.sendEmptyMessage(201);
    }
}
