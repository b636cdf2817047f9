/*
 * Collects a new ship's name, type, identifiers, date, owner and manager fields plus three photos,
 * then passes them all on in one Bundle. On create it asks RoadConditionBizManager for the ship
 * types, and a type 7 success stores them in SettingsConfig under "KEY_BEAN_BOAT_TYPES". The type
 * is chosen through a TruckInfoSelectPopup and the date through a DatePickerDialog. Each photo
 * comes from a one-image picker whose request code decides which path field and preview it fills.
 * onClickNext requires only a name and a type before it starts the next screen.
 */
package com.rensarel.m.boat.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.entity.DictionaryInfo;
import com.rensarel.m.boat.util.AlbumUtils;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.rensarel.m.boat.view.pop.TruckInfoSelectPopup;
import com.wyt.app.lib.album.Album;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Step one of adding a ship: its data and certificate photos, handed to AddTruckSecondActivity as
 * String extras (AddTruckSecondActivity keeps every extra as a String).
 */
@BindEventBus
public class AddBoatActivity extends BaseActivity {

    /**
     * The three codes keep the photo pickers apart. onActivityResult maps each one to its own path
     * field and preview, and drops a result with any other code.
     */
    static final int REQUEST_CERT_PHOTO = 20001;
    static final int REQUEST_CHECK_PHOTO = 20002;
    static final int REQUEST_SHIP_PHOTO = 20003;

    EditText et_boat_name;
    TextView tv_boat_type;
    ImageView iv_drivingLicensePhoto;
    ImageView iv_transport_certification_photo;
    ImageView iv_person_boat_photo;
    EditText et_boat_ais;
    EditText et_boat_mmsi;
    EditText et_boat_cx_num;
    EditText et_boat_cer_no;
    TextView tv_boat_date;
    EditText et_boat_owner_name;
    EditText et_boat_owner_phone;
    EditText et_boat_manager;
    Button btn_next;

    /**
     * Server value of the chosen type, set only by the popup, while the label shows the display
     * text. onClickNext refuses to go on while this is empty.
     */
    private String boatType;
    /** Keyed as the server's photos: ship_cert_photo, ship_check_photo, crew ship photo. */
    private String shipCertPhotoPath;
    private String shipCheckPhotoPath;
    private String shipPhotoPath;
    /**
     * One list is handed to all three pickers as the current selection.
     */
    private ArrayList<String> photoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_boat);
        setTranslucentStatusColor(R.color.white);
        setTitleView(true, "添加船舶", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        RoadConditionBizManager.getInstance().queryBoatTypes(context, aid);
    }

    /** Type 7 is the list of ship types (data: ArrayList of KvBean), kept for TruckInfoSelectPopup. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null && event.isValid(aid) && event.type == 7) {
            if (event.what == 200) {
                // event.data is stored unchanged. A 400 only shows a toast, so any list stored
                // earlier stays as it was.
                new SettingsConfig(context).putBean("KEY_BEAN_BOAT_TYPES", event.data);
            } else if (event.what == 400) {
                ToastUtils.toastShort("查询船舶类型失败：" + event.message);
            }
        }
    }

    public void onClickTruckType(View view) {
        hideSoftInputMethod(view);
        TruckInfoSelectPopup popup = new TruckInfoSelectPopup(context, TruckInfoSelectPopup.TYPE_TRUCK_TYPE);
        popup.setOnItemSelectListener(new TruckInfoSelectPopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(DictionaryInfo selectItem) {
                // The value, not the display text, is what goes on as "boatType".
                boatType = selectItem.getValue();
                tv_boat_type.setText(selectItem.getDisplay());
            }
        });
        popup.showWindow();
    }

    public void onClickDate(View view) {
        // The dialog opens on today's date. DatePicker months are 0-based, hence month + 1: for
        // January 7 the listener gets month 0 and day 7, giving yyyy-01-07. Locale.US keeps the
        // digits ASCII whatever the device locale.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                tv_boat_date.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void onClickChoosDrivingLincese() {
        AlbumUtils.selectOneImage(this, REQUEST_CERT_PHOTO, photoList);
    }

    public void onClickChoosCertificationPhoto() {
        AlbumUtils.selectOneImage(this, REQUEST_CHECK_PHOTO, photoList);
    }

    public void onClickChoosPersonPhoto() {
        AlbumUtils.selectOneImage(this, REQUEST_SHIP_PHOTO, photoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns before the result is parsed; an empty list also leaves every
        // field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> paths = Album.parseResult(data);
        if (paths.isEmpty()) {
            return;
        }
        // Only the first picked path is kept; the request code then picks which of the three path
        // fields and previews receives it.
        String path = paths.get(0);
        if (requestCode == REQUEST_CERT_PHOTO) {
            shipCertPhotoPath = path;
            ImageLoaderHelper.getInstance().displayImageBySD(iv_drivingLicensePhoto, path);
        } else if (requestCode == REQUEST_CHECK_PHOTO) {
            shipCheckPhotoPath = path;
            ImageLoaderHelper.getInstance().displayImageBySD(iv_transport_certification_photo, path);
        } else if (requestCode == REQUEST_SHIP_PHOTO) {
            shipPhotoPath = path;
            ImageLoaderHelper.getInstance().displayImageBySD(iv_person_boat_photo, path);
        }
    }

    public void onClickNext(View view) {
        String name = et_boat_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastShort("请输入船舶名称");
            return;
        }
        if (TextUtils.isEmpty(boatType)) {
            ToastUtils.toastShort("请选择船舶类型");
            return;
        }
        // Only name and type are checked. Every other field goes into the bundle even when empty,
        // and a photo path is null if no photo was picked.
        Bundle bundle = new Bundle();
        bundle.putString("boatName", name);
        bundle.putString("boatType", boatType);
        bundle.putString("boatMmsi", et_boat_mmsi.getText().toString().trim());
        bundle.putString("boatAis", et_boat_ais.getText().toString().trim());
        bundle.putString("boatCxNum", et_boat_cx_num.getText().toString().trim());
        bundle.putString("boatCerNo", et_boat_cer_no.getText().toString().trim());
        // The date is read back from the label, so if no date was picked it is whatever text the
        // label holds.
        bundle.putString("boatDate", tv_boat_date.getText().toString());
        bundle.putString("boatOwner", et_boat_owner_name.getText().toString().trim());
        bundle.putString("boatOwnerPhone", et_boat_owner_phone.getText().toString().trim());
        bundle.putString("boatManager", et_boat_manager.getText().toString().trim());
        bundle.putString("shipCertPhotoPath", shipCertPhotoPath);
        bundle.putString("shipCheckPhotoPath", shipCheckPhotoPath);
        // The ship photo is sent under the key "mPersonTruckPhotoPath", not a ship-named key, so
        // the receiving screen must read that key.
        bundle.putString("mPersonTruckPhotoPath", shipPhotoPath);
        startActivity(AddTruckSecondActivity.class, bundle);
    }
}
