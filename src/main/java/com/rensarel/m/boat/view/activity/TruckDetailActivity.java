/*
 * Shows the details of one ship. bindData reads the ShipResponse passed under the extra key "data"
 * and, if it is present, shows a loading dialog and asks RoadConditionBizManager to query that
 * ship by ship_id with this screen's aid. The answer comes back as a MessageEvent on the main
 * thread: code 200 stores the BoatResponse and refreshData fills the text and image views, code
 * 400 shows an error toast, and any event closes the dialog. The three image click handlers open
 * SeeImageViewActivity with the matching photo URL once a response has been stored.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.entity.BoatResponse;
import com.rensarel.m.boat.entity.ShipResponse;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.utils.DateTimeUtils;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：船只信息详情
 */
@BindEventBus
public class TruckDetailActivity extends BaseActivity {

    @Bind(R.id.tv_check_flag)
    TextView tv_check_flag;
    @Bind(R.id.tv_plate_num)
    TextView tv_plate_num;
    @Bind(R.id.tv_ship_type)
    TextView tv_ship_type;
    @Bind(R.id.tv_ship_owner)
    TextView tv_ship_owner;
    @Bind(R.id.tv_ship_mmsi)
    TextView tv_ship_mmsi;
    @Bind(R.id.tv_ship_ais)
    TextView tv_ship_ais;
    @Bind(R.id.tv_ship_cert_no)
    TextView tv_ship_cert_no;
    @Bind(R.id.tv_ship_cx_no)
    TextView tv_ship_cx_no;

    @Bind(R.id.tv_ship_build_date)
    TextView tv_ship_build_date;
    @Bind(R.id.tv_ship_manager)
    TextView tv_ship_manager;
    @Bind(R.id.tv_ship_owner_phone)
    TextView tv_ship_owner_phone;

    @Bind(R.id.tv_driver_licence_title)
    TextView tv_driver_licence_title;
    @Bind(R.id.tv_transport_certification_title)
    TextView tv_transport_certification_title;
    @Bind(R.id.tv_person_truck_title)
    TextView tv_person_truck_title;

    @Bind(R.id.iv_drivingLicensePhoto)
    ImageView iv_drivingLicensePhoto;
    @Bind(R.id.iv_transport_certification_photo)
    ImageView iv_transport_certification_photo;
    @Bind(R.id.iv_person_truck_photo)
    ImageView iv_person_truck_photo;

    /**
     * Created in bindData and used by onMessageEvent and onDestroy, so both depend on bindData
     * having run from onCreate.
     */
    private LoadingDialog mLoadingDialog;
    private BoatResponse truckResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_detail);
        setTranslucentStatusColor(R.color.white);
        // bindData starts the query, so the dialog and the request begin as soon as the screen is
        // created.
        bindData();
        bindEvents();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // A 200 event replaces any previously stored response and redraws from it; a code other
        // than 200 or 400 changes nothing, but it still closes the dialog below.
        if (event.what == 200) {
            truckResponse = (BoatResponse) event.data;
            refreshData();
        } else if (event.what == 400) {
            ToastUtils.toastShort("查询数据失败：" + event.message);
        }
        // Dismissed for every event, success or failure, so the dialog shown in bindData does not
        // stay up once any reply arrives.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void bindData() {
        super.bindData();
        mLoadingDialog = new LoadingDialog(context);
        new MessageEvent(context, aid);

        ShipResponse shipResponse = (ShipResponse) getBundleExtras().getSerializable("data");
        // With no ship in the extras, no query is sent and the dialog is not shown, so the views
        // keep their layout text.
        if (shipResponse != null) {
            mLoadingDialog.show("正在查询...");
            RoadConditionBizManager.getInstance().queryTruckById(context, shipResponse.ship_id, aid);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is torn down, which covers leaving the screen
        // while the query is still running.
        mLoadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each optional text field is written only when its value is non-empty, so missing data leaves
     * the layout's own text in place instead of a bare label. For example, an empty ship_mmsi
     * leaves tv_ship_mmsi untouched, while a ship_owner of "ABC" becomes "船主名称：ABC".
     */
    private void refreshData() {
        if (truckResponse != null) {
            // Only the values 1, 2 and 3 map to a review status (in review, passed, failed); any
            // other value leaves the status text unchanged.
            if (truckResponse.check_flag == 1) {
                tv_check_flag.setText("审核中");
            } else if (truckResponse.check_flag == 2) {
                tv_check_flag.setText("审核通过");
            } else if (truckResponse.check_flag == 3) {
                tv_check_flag.setText("审核失败");
            }
            tv_plate_num.setText(truckResponse.ship_name);
            tv_ship_type.setText("船舶类型：" + truckResponse.ship_type);
            if (!TextUtils.isEmpty(truckResponse.ship_owner)) {
                tv_ship_owner.setText("船主名称：" + truckResponse.ship_owner);
            }
            if (!TextUtils.isEmpty(truckResponse.ship_mmsi)) {
                tv_ship_mmsi.setText("船舶MMSI：" + truckResponse.ship_mmsi);
            }
            if (!TextUtils.isEmpty(truckResponse.ais)) {
                tv_ship_ais.setText("AIS号码：" + truckResponse.ais);
            }
            if (!TextUtils.isEmpty(truckResponse.ship_cert_no)) {
                tv_ship_cert_no.setText("船舶营运证号：" + truckResponse.ship_cert_no);
            }
            if (!TextUtils.isEmpty(truckResponse.ship_board_no)) {
                tv_ship_cx_no.setText("船舷号码：" + truckResponse.ship_board_no);
            }
            // build_time is checked for null rather than for emptiness, and DateTimeUtils formats
            // it as a yyyyMMdd date.
            if (truckResponse.build_time != null){
                tv_ship_build_date.setText("建造日期：" + DateTimeUtils.getStringDate(truckResponse.build_time, DateTimeUtils.EnumDateFmt.yyyyMMdd));
            }
            if (!TextUtils.isEmpty(truckResponse.own_name)) {
                tv_ship_manager.setText("经营人：" + truckResponse.own_name);
            }
            if (!TextUtils.isEmpty(truckResponse.ship_own_mobile)) {
                tv_ship_owner_phone.setText("船主电话：" + truckResponse.ship_own_mobile);
            }
            // Each photo block either loads the URL into its image view or, when the URL is empty,
            // hides both the image and its title so that no blank frame or orphan heading remains.
            // A hidden image cannot be tapped, so its click handler is not reached with an empty
            // URL.
            if (!TextUtils.isEmpty(truckResponse.ship_cert_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_drivingLicensePhoto, truckResponse.ship_cert_photo_url);
            } else {
                iv_drivingLicensePhoto.setVisibility(View.GONE);
                tv_driver_licence_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(truckResponse.ship_check_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_transport_certification_photo, truckResponse.ship_check_photo_url);
            } else {
                iv_transport_certification_photo.setVisibility(View.GONE);
                tv_transport_certification_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(truckResponse.crew_ship_photo_url)) {
                ImageLoaderHelper.getInstance().displayImage(iv_person_truck_photo, truckResponse.crew_ship_photo_url);
            } else {
                iv_person_truck_photo.setVisibility(View.GONE);
                tv_person_truck_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Taps before a response is stored are ignored; after that, the viewer opens with a
     * one-element list holding the ship certificate photo URL under the extra key "data".
     */
    @OnClick(R.id.iv_drivingLicensePhoto)
    public void onClickImage1(View view) {
        if (truckResponse == null) {
            return;
        }
        ArrayList<String> data = new ArrayList<>();
        data.add(truckResponse.ship_cert_photo_url);
        startActivity(new Intent(this, SeeImageViewActivity.class).putStringArrayListExtra("data", data));
    }

    /**
     * Works the same way as onClickImage1 but passes ship_check_photo_url.
     */
    @OnClick(R.id.iv_transport_certification_photo)
    public void onClickImage2(View view) {
        if (truckResponse == null) {
            return;
        }
        ArrayList<String> data = new ArrayList<>();
        data.add(truckResponse.ship_check_photo_url);
        startActivity(new Intent(this, SeeImageViewActivity.class).putStringArrayListExtra("data", data));
    }

    /**
     * Works the same way as onClickImage1 but passes crew_ship_photo_url.
     */
    @OnClick(R.id.iv_person_truck_photo)
    public void onClickImage3(View view) {
        if (truckResponse == null) {
            return;
        }
        ArrayList<String> data = new ArrayList<>();
        data.add(truckResponse.crew_ship_photo_url);
        startActivity(new Intent(this, SeeImageViewActivity.class).putStringArrayListExtra("data", data));
    }
}
