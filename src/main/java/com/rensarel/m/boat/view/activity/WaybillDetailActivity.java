/*
 * Loads one waybill by the ids taken from its intent and renders it into fixed text views and an
 * incident list built in code. loadDetail shows a loading dialog and calls httpQueryTaskDetail; on
 * success it passes the result to show, which rewrites every field and rebuilds the list, so it
 * can be called again at any time. The sign and incident buttons open other screens for a result,
 * and onActivityResult reloads whenever one returns, whatever the request or result code. Null
 * strings are shown as empty text through nz.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.HttpMessageCallback;
import com.rensarel.m.boat.entity.OrderOnWayEvents;
import com.rensarel.m.boat.entity.QueryTaskDetail;
import com.rensarel.m.boat.entity.QueryTaskDetailGoods;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.utils.DensityUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;

import java.util.ArrayList;

/**
 * One waybill (extras extra_id, send_truck_id): its details, goods and the incidents reported on the
 * way with their photos. While in transport (status 30) it can be signed for or an incident reported.
 */
public class WaybillDetailActivity extends BaseActivity {

    /**
     * Both ids are read once from the extras and passed unchanged to the query and to both child
     * screens; a missing extra leaves them null.
     */
    private String waybillId;
    private String sendTruckId;
    private LoadingDialog loadingDialog;
    /**
     * Holds the incident rows; show empties it before refilling, so reloading doesn't add
     * duplicates.
     */
    private LinearLayout ll_events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_detail);
        setTitleView(true, "运单详情", false);
        setTranslucentStatusColor(R.color.white);
        waybillId = getIntent().getStringExtra("extra_id");
        sendTruckId = getIntent().getStringExtra("send_truck_id");
        loadingDialog = new LoadingDialog(this);
        ll_events = (LinearLayout) findViewById(R.id.ll_events);
        findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 1 and 2 are never read back, since onActivityResult reloads for
                // both.
                startActivityForResult(new Intent(context, SigninfoActivity.class)
                        .putExtra("orderId", waybillId).putExtra("sendTruckId", sendTruckId), 1);
            }
        });
        findViewById(R.id.tv_abnormal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, AbnormalOnTheWayActivity.class)
                        .putExtra("sendTruckId", sendTruckId).putExtra("waybillId", waybillId), 2);
            }
        });
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AbnormalOnTheWayActivity finishes without a result, so reload whatever comes back
        loadDetail();
    }

    /**
     * Each call shows the dialog again and both callbacks dismiss it; a failure only shows a toast
     * and leaves the details already on screen.
     */
    private void loadDetail() {
        loadingDialog.show("正在加载...");
        UserBizManager.getInstance().httpQueryTaskDetail(waybillId, sendTruckId, new HttpMessageCallback<QueryTaskDetail>() {
            @Override
            public void onSuccess(QueryTaskDetail detail) {
                loadingDialog.dismiss();
                show(detail);
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                ToastUtils.toastShort(message);
            }
        });
    }

    private void show(QueryTaskDetail detail) {
        // Maps the status code to a label, e.g. "30" becomes 运输中; an unknown code such as "60" is
        // shown as it is, and null as empty text.
        String status = "20".equals(detail.status) ? "待出船" : "30".equals(detail.status) ? "运输中"
                : "40".equals(detail.status) ? "已完成" : "50".equals(detail.status) ? "已取消" : nz(detail.status);
        text(R.id.tv_order_no, "运单号：" + nz(detail.orderNo));
        text(R.id.tv_status, status);
        text(R.id.tv_area, nz(detail.startAreaName) + " → " + nz(detail.endAreaName));
        text(R.id.tv_ship, "船舶：" + nz(detail.plateNumber));
        text(R.id.tv_shipper, "发货人：" + nz(detail.shipperName) + "  " + nz(detail.shipperPhone) + "\n" + nz(detail.shipperAddress));
        text(R.id.tv_consignee, "收货人：" + nz(detail.consigneeName) + "  " + nz(detail.consigneePhone) + "\n" + nz(detail.consigneeAddress));
        // Header line of totals: 12 pieces, 3.5 and 6 give 货物：共12件  3.5吨  6方; each goods entry
        // then adds a line with its name, count and weight.
        StringBuilder goods = new StringBuilder("货物：共" + nz(detail.totalNumber) + "件  " + nz(detail.totalWeight) + "吨  "
                + nz(detail.totalVolume) + "方");
        if (detail.goods != null) {
            for (QueryTaskDetailGoods g : detail.goods) {
                goods.append("\n").append(nz(g.goodsName)).append("  ").append(nz(g.number)).append("件  ")
                        .append(nz(g.weight)).append("吨");
            }
        }
        text(R.id.tv_goods, goods.toString());
        text(R.id.tv_create_time, "创建时间：" + nz(detail.createTime));
        text(R.id.tv_remark, "备注：" + nz(detail.remark));
        // The sign and incident actions are offered only while in transport ("30"); any other
        // status hides the bar.
        int actions = "30".equals(detail.status) ? View.VISIBLE : View.GONE;
        findViewById(R.id.ll_actions).setVisibility(actions);

        // The list is cleared before the empty check, so a reload that returns no incidents also
        // removes the old rows.
        ll_events.removeAllViews();
        boolean noEvents = detail.orderOnWayEvents == null || detail.orderOnWayEvents.isEmpty();
        findViewById(R.id.tv_no_events).setVisibility(noEvents ? View.VISIBLE : View.GONE);
        if (noEvents) {
            return;
        }
        // Thumbnail side in pixels; padding and margin derive from it, e.g. if dip2px gives 144,
        // top padding is 24, bottom 12 and right margin 18.
        int size = DensityUtil.dip2px(this, 72);
        for (OrderOnWayEvents e : detail.orderOnWayEvents) {
            TextView tv = new TextView(this);
            tv.setText(e.createTime + "  " + nz(e.address) + "\n" + nz(e.comment));
            tv.setPadding(0, size / 6, 0, size / 12);
            ll_events.addView(tv);
            // urls is final so each thumbnail's listener can pass the whole list to the viewer; an
            // event with an empty list still adds an empty row.
            final ArrayList<String> urls = e.getImgNames();
            LinearLayout row = new LinearLayout(this);
            for (int i = 0; i < urls.size(); i++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 8;
                row.addView(iv, lp);
                ImageLoaderHelper.getInstance().displayImage(iv, urls.get(i));
                // index copies the loop counter so each listener keeps its own value; tapping the
                // third photo opens the viewer at index 2.
                final int index = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, SeeImageViewActivity.class)
                                .putStringArrayListExtra("data", urls).putExtra("index", index));
                    }
                });
            }
            ll_events.addView(row);
        }
    }

    /**
     * The view found under id is cast to TextView, so every id passed must name one in
     * activity_waybill_detail.
     */
    private void text(int id, String s) {
        ((TextView) findViewById(id)).setText(s);
    }

    /**
     * Turns null into empty text so the concatenations above never print "null".
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
