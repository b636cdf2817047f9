/*
 * Wraps the driver app's account, bank card, order and config requests around HttpUtil, and
 * reports each result through one of four channels: MessageEvent objects posted by EventUtils,
 * Android Handler messages, a Pagin list adapter, or an HttpMessageCallback. Status codes follow
 * one scheme: 201 is sent before or at the start of a request, 200 on success, 400 on failure, and
 * 202 for progress while saving config. The logged-in user and the driver profile live in a
 * singleton and are mirrored to three stores: the inherited MCacheMap, DriverApplication.aCache
 * and SettingsConfig. The getters fall back through those stores in that order, and most requests
 * read the user id through getMLoginUserId. Loading remote config saves the response into the
 * area, dictionary and config tables in one transaction on a separate thread, then applies the
 * token period.
 */
package com.rensarel.m.boat.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableUtils;
import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.contants.URL;
import com.rensarel.m.boat.db.DBHelper;
import com.rensarel.m.boat.entity.AreaResponse;
import com.rensarel.m.boat.entity.BankCardResponse;
import com.rensarel.m.boat.entity.BankcardInfo;
import com.rensarel.m.boat.entity.ConfigInfo;
import com.rensarel.m.boat.entity.DictionaryInfo;
import com.rensarel.m.boat.entity.DriverInfo;
import com.rensarel.m.boat.entity.HttpMessageCallback;
import com.rensarel.m.boat.entity.IDCardResponse;
import com.rensarel.m.boat.entity.MLoadConfigRes;
import com.rensarel.m.boat.entity.MLoginResponse;
import com.rensarel.m.boat.entity.QueryHistoryTasks;
import com.rensarel.m.boat.entity.QueryMessages;
import com.rensarel.m.boat.entity.QueryTaskDetail;
import com.rensarel.m.boat.view.activity.LoginActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.cache.MCache;
import com.wyt.app.lib.net.FileHttpResponseHandler;
import com.wyt.app.lib.net.HttpResponseHandler;
import com.wyt.app.lib.net.HttpUtil;
import com.wyt.app.lib.net.JsonResponseHttpHandler;
import com.wyt.app.lib.utils.EventUtils;
import com.wyt.app.lib.utils.FileUtils;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.MD5Utils;
import com.wyt.app.lib.view.uilistview.Pagin;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Extends MCache so that its MCacheMap serves as the first, in-memory store behind the user and
 * driver caches.
 */
public class UserBizManager extends MCache {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserBizManager instance;
    /**
     * In-memory copy of the logged-in user. Null means it has not been loaded yet or the user was
     * cleared, and getMLoginUser then looks it up in the other stores.
     */
    private MLoginResponse mLoginUser;
    /**
     * In-memory copy of the driver profile, filled on demand by getDriverInfo and set by
     * setDriverInfo.
     */
    private DriverInfo mDirverInfo;
    /**
     * A new SettingsConfig is assigned before each use, so this field carries nothing that later
     * calls rely on.
     */
    private SettingsConfig config;

    private static final String KEY_USER_BEAN = "user";
    /**
     * Key for the login response in all three stores: MCacheMap, aCache and SettingsConfig.
     */
    private static final String KEY_SMS_LOGIN_BEAN = "M_USER";
    /**
     * Key for the driver profile in the same three stores.
     */
    private static final String KEY_DRIVER_INFO = "M_DRIVERINFO";

    /**
     * Private, so every caller shares the one instance returned by getInstance.
     */
    private UserBizManager() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static UserBizManager getInstance() {
        if (null == instance) {
            instance = new UserBizManager();
        }
        return instance;
    }

    // 发送登录验证码
    public void httpSendLoginSms(Context context, String messageId, String phone) {
        // isToken is sent as the string "false", as in the other SMS requests in this class.
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("isToken", "false");
        // The event carries the caller's context and messageId so subscribers can tell which
        // screen asked. The same object is posted for both outcomes.
        final MessageEvent event = new MessageEvent(context, messageId);
        event.type = 1;
        HttpUtil.post(context, URL.URL_SEND_LOGIN_SMS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                // The status is passed as the first argument to postMessage rather than set on the
                // event. Failure passes 400 the same way.
                EventUtils.postMessage(200, event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                EventUtils.postMessage(400, event);
            }
        });
    }


    // 用户登录
    public void httpSmsLogin(Context context, String phone, String code, String messageId) {
        // validate_num is added only when code is non-null, so a null code sends the username
        // alone.
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        if (code != null) {
            params.put("validate_num", code);
        }
        // type 2 marks this as the SMS-login result. The password and ID-card logins use type 1.
        final MessageEvent messageEvent = new MessageEvent(context, messageId);
        messageEvent.type = 2;
        HttpUtil.post(context, URL.URL_LOGIN_BY_SMS, params, new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {

            @Override
            public void onSuccess(MLoginResponse response, String serverTime) {
                LogUtil.d("response:" + response);
                messageEvent.what = 200;
                messageEvent.object = response;
                // Saves the user before posting the event, so subscribers that call getMLoginUser
                // or getMLoginUserId while handling the event already see the new account.
                saveMLoginUser(response);
                // Tags later Bugly crash reports with the logged-in username.
                CrashReport.setUserId(response.username);
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("failCode=" + failCode + "failSource:" + failSource);
                // A failed login also wipes any user stored earlier, so after a failure
                // getMLoginUser returns null unless something else stores a user.
                clearMloginUser();
                messageEvent.what = 400;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });
    }

    // 用户登录
    public void httpNormalLogin(Context context, final String messageId, String phone, String pasword) {
        // The password is hashed with MD5 and lowercased before it goes into the map, so only the
        // hex digest is sent.
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", MD5Utils.MD5(pasword).toLowerCase());
        final MessageEvent messageEvent = new MessageEvent(context, messageId);
        messageEvent.type = 1;
        // Posts what=201 at once, before the request, so the screen can show progress. The same
        // event object is reused afterwards, and its what is overwritten with 200 or 400.
        messageEvent.what = 201;
        EventUtils.post(messageEvent);
        HttpUtil.post(context, URL.URL_LOGIN, params, new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {

            @Override
            public void onSuccess(MLoginResponse response, String serverTime) {
                LogUtil.d("response:" + response);
                messageEvent.what = 200;
                // Unlike the SMS login, success here sets only what. The response is reachable
                // afterwards through getMLoginUser, not through event.object.
                CrashReport.setUserId(response.username);
                saveMLoginUser(response);
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("failCode=" + failCode + "failSource:" + failSource);
                clearMloginUser();
                messageEvent.what = 400;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 身份证登陆
     */
    public void idCardLogin(Context context, final String messageId, String idNo, String password) {
        // Same flow as httpNormalLogin, but the account is identified by ID card number. On
        // success the user is stored, and on failure the stored user is cleared.
        Map<String, String> params = new HashMap<>();
        params.put("id_card_no", idNo);
        params.put("password", MD5Utils.MD5(password).toLowerCase());
        final MessageEvent messageEvent = new MessageEvent(context, messageId);
        messageEvent.type = 1;
        messageEvent.what = 201;
        EventUtils.post(messageEvent);
        HttpUtil.post(context, URL.URL_ID_CARD_LOGIN, params, new JsonResponseHttpHandler<MLoginResponse>(new TypeReference<MLoginResponse>() {
        }) {

            @Override
            public void onSuccess(MLoginResponse response, String serverTime) {
                LogUtil.d("response:" + response);
                messageEvent.what = 200;
                CrashReport.setUserId(response.username);
                saveMLoginUser(response);
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("failCode=" + failCode + "failSource:" + failSource);
                clearMloginUser();
                messageEvent.what = 400;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 忘记密码，发送重置验证码
     *
     * @param context          上下文
     * @param phoneNum        手机号
     */
    public void httpSendRestSms(Context context, String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("username", phoneNum);
        params.put("isToken", "false");

        // Built with the no-argument constructor, so this event carries no context or message id
        // for subscribers to match on.
        final MessageEvent messageEvent = new MessageEvent();
        messageEvent.type = 1;
        HttpUtil.post(context, URL.URL_SEND_RESET_SMS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                messageEvent.what = 400;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });

    }

    /**
     * 重置密码，设置新密码
     *
     * @param context 上下文
     * @param phoneNum       手机号
     * @param passWord     新密码
     * @param verifyCode  验证码
     */
    public void httpForgetPassWord(Context context, String phoneNum, String passWord, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("username", phoneNum);
        // The new password is sent as a lowercase MD5 digest, like the login passwords.
        params.put("pwd", MD5Utils.MD5(passWord).toLowerCase());

        params.put("validate_num", verifyCode);
        HttpUtil.post(context, URL.URL_RESET_PASSWORD, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {

            @Override
            public void onSuccess(String data, String message) {
                // Results go out as a bare code plus text, with no MessageEvent. Success passes
                // the server's message and failure passes the failure source.
                EventUtils.postMessage(200, message);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                EventUtils.postMessage(400, failSource);
            }
        });
    }


    /*http请求获取司机信息*/
    public void httpGetDriverInfo(final Context context, String messageId) {
        // With no user id this returns without posting any event, so the caller gets no 200 or 400
        // for the call.
        if (TextUtils.isEmpty(getMLoginUserId())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crew_id", getMLoginUserId());
        final MessageEvent event = new MessageEvent(context, messageId);
        // type 999 marks driver-info results for subscribers.
        event.type = 999;
        HttpUtil.get(URL.URL_QUERY_DRIVER_INFO, params, new JsonResponseHttpHandler<DriverInfo>(new TypeReference<DriverInfo>() {
        }) {
            @Override
            public void onSuccess(DriverInfo driverinfo) {
                super.onSuccess(driverinfo);
                event.what = 200;
                event.object = driverinfo;
                // Caches the profile in every store before the event is posted, so getDriverInfo
                // returns it during event handling.
                setDriverInfo(driverinfo);
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int codeHttp, String source) {
                super.onFailure(codeHttp, source);
                // On failure any cached profile is removed from all stores, so getDriverInfo
                // returns null until the next successful fetch.
                clearDriverInfo();
                event.what = 400;
                // code carries the failure code that the HTTP handler passed in.
                event.code = codeHttp;
                event.message = source;
                EventUtils.post(event);
            }
        });
    }

    public void closeAccount(Context context) {
        Map<String, String> params = new HashMap<>();
        // Sends the current user id as id. The outcome is only written to the log, and no event or
        // callback tells the caller.
        params.put("id", UserBizManager.getInstance().getMLoginUserId());
        HttpUtil.get(URL.URL_CLOSE_ACCOUNT, params, new HttpResponseHandler<Object>(new TypeReference<Object>() {
        }) {
            @Override
            public void onSuccess(Object data) {
                Log.d("cuckoo", "注销成功");
                super.onSuccess(data);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                Log.d("cuckoo", "注销失败：" + failSource);
                super.onFailure(failCode, failSource);
            }
        });

    }

    /**
     * Uploads a profile photo for the current user. The path is also put into the form fields
     * under head_photo, next to the file part of the same name.
     */
    public void uploadHeadphoto(String filePath, final MessageEvent messageEvent) {
        Map<String, Object> params = new HashMap<>();
        params.put("crew_id", getMLoginUserId());
        params.put("head_photo", filePath);
        Map<String, String> files = new HashMap<>();
        // When filePath is empty, the file at getSDPath()/empty_data is created and uploaded in
        // its place, so the multipart request always has a head_photo file part.
        if (!TextUtils.isEmpty(filePath)) {
            files.put("head_photo", filePath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("head_photo", FileUtils.getSDPath() + "/empty_data");
        }
        // Mutates and posts the caller's own event object with type 100. A caller that reuses that
        // object sees these fields changed.
        messageEvent.type = 100;
        HttpUtil.uploadFiles(URL.URL_UPLOAD_USER_HEAD, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                messageEvent.what = 200;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                messageEvent.what = 400;
                messageEvent.code = failCode;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 上传身份证图片进行识别
     */
    public void uploadIDCard(final Context context, String filePath, final MessageEvent messageEvent) {
        Map<String, Object> params = new HashMap<>();

        // The user id is sent both as driver_id and as crew_id.
        params.put("driver_id", getMLoginUserId());
        params.put("crew_id", getMLoginUserId());

        Map<String, String> files = new HashMap<>();
        if (!TextUtils.isEmpty(filePath)) {
            files.put("id_card_no_pt_front", filePath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("id_card_no_pt_front", FileUtils.getSDPath() + "/empty_data");
        }
        // type 2 marks ID-card recognition results. On success the parsed IDCardResponse goes in
        // event.object.
        messageEvent.type = 2;
        HttpUtil.uploadFiles(context, URL.URL_UPLOAD_ID_CARD, files, params, new FileHttpResponseHandler<IDCardResponse>(new TypeReference<IDCardResponse>() {
        }) {
            @Override
            public void onSuccess(IDCardResponse res, String message) {
                messageEvent.what = 200;
                messageEvent.object = res;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {

                messageEvent.what = 400;
                messageEvent.code = failCode;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Uploads a bank card photo for recognition. Like uploadIDCard, an empty path falls back to
     * the empty_data file, and the parsed BankcardInfo is returned in event.object with type 1.
     */
    public void identifyBankCard(final Context context, String filePath, final MessageEvent messageEvent) {
        Map<String, Object> params = new HashMap<>();

        params.put("driver_id", getMLoginUserId());
        params.put("crew_id", getMLoginUserId());

        Map<String, String> files = new HashMap<>();
        if (!TextUtils.isEmpty(filePath)) {
            files.put("bank_photo", filePath);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("bank_photo", FileUtils.getSDPath() + "/empty_data");
        }
        messageEvent.type = 1;
        HttpUtil.uploadFiles(context, URL.URL_UPLOAD_BANK_CARD, files, params, new FileHttpResponseHandler<BankcardInfo>(new TypeReference<BankcardInfo>() {
        }) {
            @Override
            public void onSuccess(BankcardInfo res, String message) {
                messageEvent.what = 200;
                messageEvent.object = res;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int failCode, String failSource) {

                messageEvent.what = 400;
                messageEvent.code = failCode;
                messageEvent.message = failSource;
                EventUtils.post(messageEvent);
            }
        });
    }

    /*加载站内信*/
    public void queryMessages(final Pagin pagin) {
        // pagin must be non-null, because setPaginParams is called on it before the request. It
        // adds its paging fields to the same map that carries crew_id.
        Map<String, String> params = new HashMap<>();
        params.put("crew_id", getMLoginUserId());
        pagin.setPaginParams(params);
        HttpUtil.get(URL.URL_QUERY_MESSAGE, params, new JsonResponseHttpHandler<List<QueryMessages>>(new TypeReference<List<QueryMessages>>() {
        }) {
            @Override
            public void onSuccess(List<QueryMessages> queryMessages, String message) {
                if (null != pagin) {
                    // Hands the page of messages to the Pagin, which owns the list state. Failure
                    // only marks the Pagin as errored.
                    pagin.setItemData(queryMessages);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (null != pagin) {
                    pagin.setError();
                }
            }
        });
    }

    /**
     * Writes the profile to memory and to all three stores. The aCache entry is removed and then
     * put again.
     */
    public void setDriverInfo(DriverInfo mDirverInfo) {
        this.mDirverInfo = mDirverInfo;
        config = new SettingsConfig(DriverApplication.appContext);
        MCacheMap.put(KEY_DRIVER_INFO, mDirverInfo);
        DriverApplication.aCache.remove(KEY_DRIVER_INFO);
        DriverApplication.aCache.put(KEY_DRIVER_INFO, mDirverInfo);
        config.putBean(KEY_DRIVER_INFO, mDirverInfo);
    }

    /**
     * Looks in memory, then MCacheMap, then aCache, then SettingsConfig. The first non-null result
     * is kept in the field so later calls skip the lookups. Returns null when no store has a
     * profile.
     */
    public DriverInfo getDriverInfo() {
        if (null == mDirverInfo) {
            mDirverInfo = (DriverInfo) MCacheMap.get(KEY_DRIVER_INFO);
            if (null == mDirverInfo) {
                mDirverInfo = (DriverInfo) DriverApplication.aCache.getAsObject(KEY_DRIVER_INFO);
            }
            if (null == mDirverInfo) {
                config = new SettingsConfig(DriverApplication.appContext);
                mDirverInfo = (DriverInfo) config.getBean(KEY_DRIVER_INFO);
            }
        }
        return mDirverInfo;
    }

    /**
     * Clears the field and all three stores, so the next getDriverInfo call returns null.
     */
    public void clearDriverInfo() {
        mDirverInfo = null;
        config = new SettingsConfig(DriverApplication.appContext);
        MCacheMap.remove(KEY_DRIVER_INFO);
        DriverApplication.aCache.remove(KEY_DRIVER_INFO);
        config.removeBean(KEY_DRIVER_INFO);
    }

    /**
     * bean must be non-null, because its id is read right away. The id is also stored as text, for
     * example 42 becomes "42", so getMLoginUserId can fall back to it.
     */
    public void saveMLoginUser(MLoginResponse bean) {
        this.mLoginUser = bean;
        config = new SettingsConfig(DriverApplication.appContext);
        config.setUserID(String.valueOf(mLoginUser.id));
        MCacheMap.put(KEY_SMS_LOGIN_BEAN, mLoginUser);
        DriverApplication.aCache.remove(KEY_SMS_LOGIN_BEAN);
        DriverApplication.aCache.put(KEY_SMS_LOGIN_BEAN, mLoginUser);
        config.putBean(KEY_SMS_LOGIN_BEAN, mLoginUser);

    }

    /**
     * Sets the stored user id to the empty string, which getMLoginUserId returns when no user
     * object is found.
     */
    public void clearMloginUser() {
        mLoginUser = null;
        config = new SettingsConfig(DriverApplication.appContext);
        config.setUserID("");
        MCacheMap.remove(KEY_SMS_LOGIN_BEAN);
        DriverApplication.aCache.remove(KEY_SMS_LOGIN_BEAN);
        config.removeBean(KEY_SMS_LOGIN_BEAN);
    }

    /**
     * Takes the id from the user object when any store has one. Otherwise it returns
     * SettingsConfig's saved id, which is "" after clearMloginUser. Callers such as
     * httpGetDriverInfo test for an empty string.
     */
    public String getMLoginUserId() {
        if (mLoginUser == null) {
            mLoginUser = getMLoginUser();
        }
        String userId = "";
        if (mLoginUser != null) {
            userId = String.valueOf(mLoginUser.id);
        } else {
            config = new SettingsConfig(DriverApplication.appContext);
            userId = config.getUserID();
        }
        return userId;
    }

    /**
     * Same fallback order as getDriverInfo: memory, MCacheMap, aCache, SettingsConfig. The first
     * user found is kept in mLoginUser.
     */
    public MLoginResponse getMLoginUser() {
        if (mLoginUser == null) {
            mLoginUser = (MLoginResponse) MCacheMap.get(KEY_SMS_LOGIN_BEAN);
            if (null == mLoginUser) {
                mLoginUser = (MLoginResponse) DriverApplication.aCache.getAsObject(KEY_SMS_LOGIN_BEAN);
            }
            if (null == mLoginUser) {
                config = new SettingsConfig(DriverApplication.appContext);
                mLoginUser = (MLoginResponse) config.getBean(KEY_SMS_LOGIN_BEAN);
            }
        }
        return mLoginUser;
    }

    public void httpModifyPassWord(Context context, String oldPwd, String newPwd,final String messageID) {
        Map<String, String> params = new HashMap<>();
        // Both the old and the new password are sent as lowercase MD5 digests.
        params.put("old_pwd", MD5Utils.MD5(oldPwd).toLowerCase());
        params.put("new_pwd", MD5Utils.MD5(newPwd).toLowerCase());
        params.put("driver_id", getMLoginUserId());
        HttpUtil.post(context, URL.URL_MODIFYPASSWORD, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                // Success always reports the fixed text 修改成功 instead of the server's message. Both
                // outcomes carry the caller's messageID.
                EventUtils.postMessage(200,"修改成功",messageID);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                EventUtils.postMessage(400, failSource,messageID);
            }
        });
    }

    /*发送验证码*/
    public void httpSendSms(Context context, String phone, String code) {
        // No callbacks are overridden, so the result is handled only by JsonResponseHttpHandler's
        // defaults and the caller is never told. The code goes out under validateNum.
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("validateNum", code);
        params.put("isToken", "false");
        HttpUtil.post(context, URL.URL_SEND_RESET_SMS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
        });
    }

    public void httpSendSuggestion(Context context, String content, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("feedback", content);
        // The device's manufacturer and model from android.os.Build are sent with the feedback
        // text.
        params.put("deviceInfo", "制造商："+android.os.Build.MANUFACTURER+" 型号：" + android.os.Build.MODEL);
        HttpUtil.post(context, URL.URL_SAVE_FEEDBACK, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onStart() {
                super.onStart();
                // 201 is sent when the request starts. 200 or 400 follows when it ends.
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                handler.sendEmptyMessage(400);
            }
        });
    }

    /* 订单接受,拒绝*/
    public void httpSaveGrabTaskAndSaveAcceptTask(Context context, String truckId, String type,
                                                  String sendTruckId, String orderId, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        String url;
        // TextUtils.equals accepts null, so a null type or any value other than "0" or "1" takes
        // the refuse URL. For example, "2" refuses the order. type is also sent as a form field.
        if (TextUtils.equals("0", type)) {//抢单
            url = URL.URL_SAVE_GRAB_TASK;
        } else if (TextUtils.equals("1", type)) {//接单
            url = URL.URL_SAVE_ACCEPT_TASK;
        } else {//拒绝
            url = URL.URL_REFUSE_TASK;
        }
        params.put("sendTruckId", sendTruckId);
        params.put("truckId", truckId);
        params.put("orderId", orderId);
        HttpUtil.post(context, url, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                // The failure Message carries the failure code in arg1 and the source text in obj,
                // for the handler to show.
                Message message = handler.obtainMessage(400);
                message.arg1 = failCode;
                message.obj = failSource;
                handler.sendMessage(message);
            }
        });
    }

    /* 取消订单,确认到货*/
    public void httpConfirmGoodsAndCanceTask(Context context, String type, String orderId, String sendTruckId, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        String url;
        // "1" selects confirm receipt, "2" cancel. Any other value, null included, posts to the
        // goods-arrival URL.
        if (TextUtils.equals("1", type)) {//确认收货
            url = URL.URL_CONFIRM_GOODS;
        } else if (TextUtils.equals("2", type)) {//取消订单
            url = URL.URL_CANCE_TASK;
        } else {//确认到货
            url = URL.URL_SAVE_GOODS_ARRIVAL;
        }
        params.put("orderId", orderId);
        params.put("sendTruckId", sendTruckId);
        HttpUtil.post(context, url, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Message message = handler.obtainMessage(400);
                message.arg1 = failCode;
                message.obj = failSource;
                handler.sendMessage(message);
            }
        });
    }

    /* 确认收货*/
    public void httpConfirmGoods(Context context, String orderId, String sendTruckId, final Handler handler) {
        // A standalone confirm-receipt call. Unlike httpConfirmGoodsAndCanceTask, it sends no type
        // field. It reports 200, or 400 with arg1 and obj set, to the handler.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sendTruckId", sendTruckId);
        HttpUtil.post(context, URL.URL_CONFIRM_GOODS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String serverMessage) {
                super.onSuccess(data, serverMessage);
                Message message = handler.obtainMessage(200);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Message message = handler.obtainMessage(400);
                message.arg1 = failCode;
                message.obj = failSource;
                handler.sendMessage(message);
            }
        });
    }

   /*司机端查询订单详情*/
    public void httpQueryTaskDetail(String orderId, String sendTruckId, final HttpMessageCallback callback) {
        // Overrides the single-argument onSuccess and passes the parsed detail to callback.
        // Failure passes only the source text, without the code.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sendTruckId", sendTruckId);
        HttpUtil.get(URL.URL_QUERY_TASK_DETAIL, params, new JsonResponseHttpHandler<QueryTaskDetail>(new TypeReference<QueryTaskDetail>() {
        }) {
            @Override
            public void onSuccess(QueryTaskDetail data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                callback.onFailure(failSource);
            }
        });
    }

    /*司机端查询历史订单*/
    public void queryHistoryTasks(String startTime, String endTime, final Pagin pagin) {
        // Sends only the time range and Pagin's paging fields, with no user id. pagin must be
        // non-null, because setPaginParams runs before the request.
        Map<String, String> params = new HashMap<>();
        params.put("endTime", endTime);
        params.put("startTime", startTime);
        pagin.setPaginParams(params);
        HttpUtil.get(URL.URL_QUERY_HISTORY_TASKS, params, new JsonResponseHttpHandler<List<QueryHistoryTasks>>(new TypeReference<List<QueryHistoryTasks>>() {
        }) {
            @Override
            public void onSuccess(List<QueryHistoryTasks> data, String message) {
                if (null != pagin) {
                    pagin.setItemData(data);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (null != pagin) {
                    pagin.setError();
                }
            }
        });
    }

   /*司机端暂停接单，恢复接单*/
    public void stopOrder(Context context, boolean isPauseSendOrder, final Handler handler) {
        final String TAG = "UserBizManager";
        // 201 is sent before the request is even built, so the handler sees it before any result.
        handler.sendEmptyMessage(201);
        Map<String, String> params = new HashMap<>();
        // The boolean goes out as "1" to pause and "0" to resume.
        params.put("isPauseSendOrder", isPauseSendOrder ? "1" : "0");
        HttpUtil.post(context, URL.URL_PAUSE_ORDER, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                Log.d(TAG, "stopOrder->onSuccess->message=" + message);
                // An exception thrown while sending 200 is logged and reported to Bugly instead of
                // escaping the HTTP callback.
                try {
                    handler.sendEmptyMessage(200);
                } catch (Exception e) {
                    Log.e(TAG, "stopOrder:onSuccess error", e);
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Log.d(TAG, "stopOrder->onFailure->failSource=" + failSource);
                Message message = handler.obtainMessage(400);
                message.arg1 = failCode;
                message.obj = failSource;
                handler.sendMessage(message);
            }
        });
    }

    /*上传签收图片*/
    public void signOrder(final Context context, String orderId, String deliveryWeight,
                             String deliveryTime, List<String> filePathList, String lat, String lng
            , String address, final String meesgeId) {
        // orderId is sent as send_ship_id, alongside the current user id, the signed weight and
        // time, the coordinates and the address.
        Map<String, Object> params = new HashMap<>();
        params.put("crew_id", getMLoginUserId());
        params.put("send_ship_id", orderId);
        params.put("sign_weight", deliveryWeight);
        params.put("sign_time", deliveryTime);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("address", address);
        Map<String, String> files = new HashMap<>();
        // Each image goes into its own part, named by its index. For example, two paths become
        // file_0 and file_1. An empty list uploads no files.
        for (int i = 0; i < filePathList.size(); i++) {
            files.put("file_" + i, filePathList.get(i));
        }
        HttpUtil.uploadFiles(URL.URL_SIGN, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.i("签收成功：" + message);
                // A new event is built for each outcome, tagged with the caller's messageId. No
                // type is set on it.
                MessageEvent event = new MessageEvent(context, meesgeId);
                event.what = 200;
                event.message = message;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("签收失败：" + failCode + ",原因：" + failSource);
                MessageEvent event = new MessageEvent(context, meesgeId);
                event.what = 400;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    /*验证用户信息*/
    public void authDriver(final Context context, String realName, String idCardNo,
                           String gender, String address, String birthday, String path1,
                           String path2,final String messageID) {
    	// Sends the identity fields with the front and back ID photos. Either photo left empty is
    	// replaced by the same empty_data file.
    	Map<String, Object> params = new HashMap<>();
        params.put("crew_id", getMLoginUserId());
        params.put("realname", realName);
        params.put("id_card_no", idCardNo);
        params.put("sex", gender);
        params.put("address", address);
        params.put("birth_date", birthday);

        Map<String, String> files = new HashMap<String, String>();
        if (!TextUtils.isEmpty(path1)) {
            files.put("id_card_no_pt_front", path1);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("id_card_no_pt_front", FileUtils.getSDPath() + "/empty_data");
        }
        if (!TextUtils.isEmpty(path2)) {
            files.put("id_card_no_pt_back", path2);
        } else {
            FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
            files.put("id_card_no_pt_back", FileUtils.getSDPath() + "/empty_data");
        }

        HttpUtil.uploadFiles(URL.URL_UPDATE_DRIVER_INFO, files, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.i("认证成功：" + message);
                MessageEvent event = new MessageEvent(context, messageID);
                event.what = 200;
                event.type = 1;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("认证失败：" + failCode + ",原因：" + failSource);
                MessageEvent event = new MessageEvent(context, messageID);
                event.what = 400;
                event.code = failCode;
                event.type = 1;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }

    public void queryBankCards(final Pagin pagin) {
        Map<String, String> params = new HashMap<>();
        // Paging fields are put into the map first, and crew_id is put after them.
        pagin.setPaginParams(params);
        params.put("crew_id", getMLoginUserId());
        HttpUtil.get(URL.URL_QUERY_DRIVER_CARDS, params, new JsonResponseHttpHandler<List<BankCardResponse>>(new TypeReference<List<BankCardResponse>>() {
        }) {

            @Override
            public void onSuccess(List<BankCardResponse> data, String message) {
                if (null != pagin) {
                    // Hands the cards to the Pagin, and on failure marks it as errored.
                    pagin.setItemData(data);
                } else {
                    MessageEvent event = new MessageEvent();
                    event.what = 200;
                    event.type = 1;
                    event.data = data;
                    EventUtils.post(event);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (null != pagin) {
                    pagin.setError();
                } else {
                    MessageEvent event = new MessageEvent();
                    event.what = 200;
                    event.type = 1;
                    event.message = failSource;
                    EventUtils.post(event);
                }
            }
        });
    }

    /**
     * Sends an empty parameter map. Results are posted with type 102, and the list goes in
     * event.data on success.
     */
    public void queryBankCardTypes(final Context context, final String messageId) {
        HashMap<String, String> params = new HashMap<>();
        HttpUtil.get(URL.URL_BANK_TYPES, params, new JsonResponseHttpHandler<List<BankCardResponse>>(new TypeReference<List<BankCardResponse>>() {
        }) {

            @Override
            public void onSuccess(List<BankCardResponse> data, String message) {
                MessageEvent event = new MessageEvent(context, messageId);
                event.what = 200;
                event.type = 102;
                event.data = data;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                MessageEvent event = new MessageEvent(context, messageId);
                event.what = 400;
                event.type = 102;
                event.message = failSource;
                EventUtils.post(event);
            }
        });
    }


    /*司机端添加或者修改银行卡*/
    public void saveDriverBankCard(Context context, String userName, String accountCod, String openAccount,
                                   String address, String mainCardValue, final Handler handler) {
        // The card owner, number, bank type, branch and default flag are sent for the current
        // user. handler may be null, and then results are only logged.
        Map<String, String> params = new HashMap<>();
        params.put("crew_id", getMLoginUserId());
        params.put("owner_name", userName);
        params.put("account_no", accountCod);
        params.put("bank_type", openAccount);
        params.put("bank_branch_no", address);
        params.put("is_default", mainCardValue);
        HttpUtil.post(context, URL.URL_SAVE_OR_UPDATE_DRIVER_CARDS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.d("银行卡绑定成功：" + message);
                if (null != handler) {
                    // Success sends 200 with no payload. Failure below puts the source text in
                    // obj.
                    handler.obtainMessage(200).sendToTarget();
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.e("银行卡保存失败：" + failCode + ",原因：" + failSource);
                if (null != handler) {
                    Message message = handler.obtainMessage(400);
                    message.obj = failSource;
                    message.sendToTarget();
                }
            }
        });
    }

    /*删除银行卡*/
    public void httpDelBankCard(Context context, String accountId, final Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("crew_id", getMLoginUserId());
        params.put("id", accountId);
        // One Message is obtained before the request, and its what is overwritten by the outcome.
        // arg2 is 0 here and 1 in setBankcardDefault, so a handler can tell the two kinds of
        // result apart.
        final Message message = handler.obtainMessage(200);
        HttpUtil.post(context, URL.URL_DElETE_DRIVER_CARDS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String serverMessage) {
                super.onSuccess(data, serverMessage);
                message.what = 200;
                message.arg2 = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                message.what = 400;
                message.arg2 = 0;
                handler.sendMessage(message);
            }
        });
    }

    /*设为默认银行卡*/
    public void setBankcardDefault(Context context, String accountId, final Handler handler) {

        // Posts to the same save endpoint as saveDriverBankCard, with only accountId and
        // is_default set to "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", accountId);
        params.put("is_default", "1");
        HttpUtil.post(context, URL.URL_SAVE_OR_UPDATE_DRIVER_CARDS, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String data, String serverMessage) {
                if (null != handler) {
                    final Message message = handler.obtainMessage(200);
                    message.arg2 = 1;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                if (null != handler) {
                    final Message message = handler.obtainMessage(400);
                    message.arg2 = 1;
                    message.obj = failSource;
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Sends an empty parameter map. Success posts the status string with code 200 and type 101. A
     * response without a status key posts nothing.
     */
    public void getDriverAuthStatus(final MessageEvent messageEvent) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpUtil.get(URL.URL_GET_DRIVER_STATUS, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                if (null != jsonObject && jsonObject.containsKey("status")) {
                    EventUtils.postMessage(200, jsonObject.getString("status"), 101, messageEvent);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                // On failure the caller's event gets the code and source before it is posted with
                // 400.
                messageEvent.code = failCode;
                messageEvent.message = failSource;
                EventUtils.postMessage(400, messageEvent);
            }
        });

    }

    /**
     * Counts the user as logged in when getMLoginUser finds one in any store. When none is found
     * and isOpenLogin is set, it starts LoginActivity. FLAG_ACTIVITY_NEW_TASK lets this work from
     * a non-Activity context. The method still returns false in that case.
     */
    public boolean checkIsLogin(Context context, boolean isOpenLogin) {
        boolean isLogin = true;
        if (null == UserBizManager.getInstance().getMLoginUser()) {
            isLogin = false;
            if (isOpenLogin) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        return isLogin;
    }

    /**
     * Fragment version of checkIsLogin. It starts LoginActivity with request code 9999, so the
     * outcome reaches that fragment's onActivityResult.
     */
    public boolean checkIsLoginHasResult(Fragment fragment, boolean isOpenLogin) {
        boolean isLogin = true;
        if (null == UserBizManager.getInstance().getMLoginUser()) {
            isLogin = false;
            if (isOpenLogin) {
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivityForResult(intent,9999);
            }
        }
        return isLogin;
    }

    /*加载远程配置（地区、字典、参数）存入数据库，以type 10的消息通知进度和结果*/
    public void httpLoadRemoteConfig(final Context context, final String aid) {
        // Sends an empty parameter map. A network failure posts a type 10 event with 400 and the
        // failure source.
        Map<String, String> params = new HashMap<>();
        HttpUtil.get(URL.URL_LOAD_CONFIG, params, new JsonResponseHttpHandler<MLoadConfigRes>(new TypeReference<MLoadConfigRes>() {
        }) {
            @Override
            public void onSuccess(final MLoadConfigRes res, String message) {
                // The database writes run on a new thread instead of inside the HTTP callback.
                // setTokenTime runs only after the save succeeds, and 200 is posted only after
                // both.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveRemoteConfig(context, aid, res);
                            setTokenTime();
                            postConfigEvent(context, aid, 200, null, null);
                        } catch (Exception e) {
                            LogUtil.e("保存配置失败", e);
                            CrashReport.postCatchedException(e);
                            postConfigEvent(context, aid, 400, "初始化数据失败：" + e.getMessage(), null);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                postConfigEvent(context, aid, 400, failSource, null);
            }
        });
    }

    /* 替换数据库中的地区、字典、参数 */
    private void saveRemoteConfig(final Context context, final String aid, final MLoadConfigRes res) throws Exception {
        final DBHelper helper = DBHelper.getHelper(context);
        // total counts the rows of all three lists so progress spans the whole load. Any of the
        // lists being null throws here, before the transaction starts.
        final int total = res.areas.size() + res.dictionarys.size() + res.configs.size();
        // Because the clears and inserts share one ORMLite transaction, an exception in any table
        // rolls back all three.
        TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The running count is passed on from table to table. For example, with 50 areas,
                // 30 dictionary entries and 20 configs, total is 100, and the dictionary rows
                // start counting from done=50.
                int done = storeRows(context, aid, helper, AreaResponse.class, res.areas, 0, total);
                done = storeRows(context, aid, helper, DictionaryInfo.class, res.dictionarys, done, total);
                storeRows(context, aid, helper, ConfigInfo.class, res.configs, done, total);
                return null;
            }
        });
    }

    /* 清空表后逐行写入，进度每满10%发一次202消息，返回已写入的总行数 */
    private <T> int storeRows(Context context, String aid, DBHelper helper, Class<T> table, List<T> rows, int done, int total) throws SQLException {
        // Empties the table and then inserts every row, so the table ends up holding exactly this
        // list.
        TableUtils.clearTable(helper.getConnectionSource(), table);
        Dao<T, ?> dao = helper.getDao(table);
        for (T row : rows) {
            dao.create(row);
            done++;
            // Posts only when the integer tenth of done/total changes. With total=37, done=4 gives
            // 40/37=1 against 30/37=0, so 4*100/37=10 is sent, while done=3 sends nothing. The
            // last row always reaches 100. When total is 0 every list is empty, so this division
            // never runs.
            if (done * 10 / total != (done - 1) * 10 / total) {
                postConfigEvent(context, aid, 202, null, done * 100 / total);
            }
        }
        return done;
    }

    /**
     * Every config event has type 10. data carries the progress percent for 202 and is null
     * otherwise.
     */
    private void postConfigEvent(Context context, String aid, int what, String message, Object data) {
        MessageEvent event = new MessageEvent(context, aid);
        event.type = 10;
        event.what = what;
        event.message = message;
        event.data = data;
        EventUtils.post(event);
    }

    /**
     * Applies the tokenPeriod config value when present. Values under 1000 become 7200. For
     * example, "600" sets 7200, while "86400" sets 86400. Without the key, HttpUtil's timeout is
     * left as it was. A non-numeric value throws, and httpLoadRemoteConfig reports that as 400.
     */
    private void setTokenTime() {
        Long timeout = 0L;
        Map<String, ConfigInfo> confMap = LocalDataManager.getInstance().getConfigMap();
        if (null != confMap && confMap.containsKey("tokenPeriod")) {
            timeout = Long.parseLong(confMap.get("tokenPeriod").getValue());
            HttpUtil.setTokenOuttime(timeout < 1000 ? 7200L : timeout);
        }
    }
}
