/*
 * Handles callbacks from the XG push SDK. Registration, unregistration and tag-setting results are
 * only logged, and shown or clicked notification results are logged as well. A pass-through text
 * message has its custom content parsed into CustomContentEntity; when isDisplay is "0",
 * showNotification posts a local notification with id 10016. That notification's click and delete
 * intents go to NotificationBroadcastReceiver, which cancels it and may open the home screen.
 */
package com.rensarel.m.boat.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.entity.CustomContentEntity;
import com.rensarel.m.boat.entity.XGNotification;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.wyt.app.lib.utils.JsonUtil;
import com.wyt.app.lib.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushReceiver extends XGPushBaseReceiver {
    public static String TAG = "CustomPushReceiver";

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        // Copies the shown result's fields into an XGNotification and stamps it with the current
        // time, formatted with the default locale and time zone.
        XGNotification n = new XGNotification();
        n.setMsg_id(notifiShowedRlt.getMsgId());
        n.setTitle(notifiShowedRlt.getTitle());
        n.setContent(notifiShowedRlt.getContent());
        n.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        n.setActivity(notifiShowedRlt.getActivity());
        n.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(Calendar.getInstance().getTime()));
        LogUtil.d(TAG, "[onNotifactionShowedResult]接收到推送:" + notifiShowedRlt.toString());
    }

    // 通知点击/清除回调
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than clicked and deleted leave text empty, so only an empty string is
        // logged for them.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Only non-empty custom content is parsed. Invalid JSON is printed and ignored, and the
        // isNull check skips a missing or JSON-null "key", so getString does not throw for it.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    LogUtil.d(TAG, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(TAG, text);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // errorCode 0 means success; any other value is logged together with the code.
        if (errorCode == 0) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        LogUtil.d(TAG, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtil.i(TAG, "[onTextMessage]" + message.toString());
        if (context == null || message == null) {
            return;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // customBean stays null for empty content, and then no notification is shown.
        CustomContentEntity customBean = null;
        if (!TextUtils.isEmpty(customContent)) {
            customBean = JsonUtil.parseObject(customContent, CustomContentEntity.class);
        }

        //判断是否展示通知
        if (customBean != null && TextUtils.equals(customBean.isDisplay, "0")) {
            // isDisplay is a string, and only the exact value "0" posts a notification; any other
            // value or a missing field posts nothing.
            showNotification(context, message);
        }

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        LogUtil.d(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        LogUtil.d(TAG, text);
    }

    /**
     * Tag deletion results are ignored without logging.
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * Both PendingIntents use request code 0 but different actions, so the system keeps them as
     * separate intents. FLAG_ONE_SHOT lets each fire only once; FLAG_UPDATE_CURRENT gives a click
     * the newest message's extras when the previous notification's intent is still pending.
     */
    public void showNotification(Context context, XGPushTextMessage message) {

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the click and delete intents target NotificationBroadcastReceiver with TYPE 10016,
        // the same id later passed to notify, so that receiver cancels this notification by the
        // TYPE value.
        Intent onClickIntent = new Intent(context, NotificationBroadcastReceiver.class);
        onClickIntent.setAction("notification_clicked");
        onClickIntent.putExtra(NotificationBroadcastReceiver.TYPE, 10016);
        // The raw custom-content JSON is forwarded so the click handler can parse it again into
        // CustomContentEntity.
        onClickIntent.putExtra("content", message.getCustomContent());
        onClickIntent.putExtra("title", message.getTitle());
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, 0, onClickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Intent CancelIntent = new Intent(context, NotificationBroadcastReceiver.class);
        CancelIntent.setAction("notification_cancelled");
        CancelIntent.putExtra(NotificationBroadcastReceiver.TYPE, 10016);
        // Unlike the click intent, this one lacks FLAG_UPDATE_CURRENT, so an existing matching
        // cancel PendingIntent keeps its original extras. Every message puts the same TYPE value
        // here, so the result is the same either way.
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, CancelIntent, PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name and must match the channel created below.
            // Building before the channel exists works because the channel is only needed when
            // notify is called.
            Notification.Builder builder = new Notification.Builder(context, DriverApplication.appContext.getPackageName())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.getTitle()).setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntentClick)
                    .setDeleteIntent(pendingIntentCancel)   //移除通知事件
                    .setWhen(System.currentTimeMillis());

            //兼容android8.0
            NotificationChannel channel = new NotificationChannel(DriverApplication.appContext.getPackageName(),
                    "船帮帮通知消息",//给用户看的设置名
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Creating a channel whose id already exists does not make a second one, so calling
            // this for every message creates it only once; later calls may update the name but not
            // the importance.
            nm.createNotificationChannel(channel);
            Notification n = builder.build();
            // The fixed id 10016 means each new message replaces the previous notification instead
            // of adding another.
            nm.notify(10016, n);
        } else {
            // Below API 26 there are no channels, so the sound is set directly to the default
            // notification tone. This builder does not set auto-cancel; the click receiver cancels
            // id 10016 instead.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(message.getTitle())
                            .setContentText(message.getContent())
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntentClick)
                            .setDeleteIntent(pendingIntentCancel); //移除通知事件
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(10016, notificationBuilder.build());
        }
    }

}
