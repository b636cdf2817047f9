/*
 * Handles the click and delete intents of the push notification. Any intent carrying a TYPE extra
 * first cancels the notification with that id. A click then parses the forwarded custom-content
 * JSON and, when isClick is "0", opens HomeActivity on a tab chosen by the message code.
 */
package com.rensarel.m.boat.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.entity.CustomContentEntity;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.wyt.app.lib.utils.JsonUtil;
import com.wyt.app.lib.utils.LogUtil;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NotBroadcastReceiver";
    public static final String TYPE = "NotificationBroadcastReceiver_Type";


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // -1 is the default for a missing TYPE extra and means nothing is cancelled;
        // CustomPushReceiver puts 10016, the notification id.
        int type = intent.getIntExtra(TYPE, -1);
        if (type != -1) {
            NotificationManager cancelManger = (NotificationManager) context
                    .getSystemService(
                            Context.NOTIFICATION_SERVICE);
            cancelManger.cancel(type);
        }
        // action is dereferenced without a null check, so this receiver expects an action on every
        // intent it gets.
        if (action.equals("notification_clicked")) {
            //通知栏点击事件

            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            CustomContentEntity model = JsonUtil.parseObject(content, CustomContentEntity.class);
            LogUtil.i(TAG, intent.getStringExtra("content"));

            // A null model ends handling without opening anything.
            if (model == null) {
                return;
            }

            if (TextUtils.equals(model.isClick, "0")) {
                clickNotificatOpenUrl(context, title, model.url, model.displayType, model);
            }
        }

        if (action.equals("notification_cancelled")) {
        }

    }


    /**
     * Code 0 does nothing. Codes below 4, including negatives, open tab 1, and codes of 4 or more
     * open tab 3; for example, code 2 gives index 1 and code 5 gives index 3. Both "index" and
     * "INDEX" carry the same value, and FLAG_ACTIVITY_NEW_TASK is needed because the start comes
     * from an application context.
     */
    private void clickNotificatOpenUrl(Context mContext, String titleNot, String url, String displayType, CustomContentEntity pushModel) {
        if (pushModel == null || pushModel.code == 0)//没有
            return;
        if (pushModel.code < 4) {//进入货源


            LogUtil.i("推送到货源页");
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("INDEX", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DriverApplication.mAppContext.startActivity(intent);
        } else {//进入我的页
            LogUtil.i("推送到我的页");
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("index", 3);
            intent.putExtra("INDEX", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DriverApplication.mAppContext.startActivity(intent);
        }


    }

}
