/*
 * Connects TruckDetailActivity to its layout: bind looks up each required view by resource id in
 * source, casts it to the field's declared type and stores it on the target. For the three image
 * views it also installs click listeners that forward to onClickImage1, onClickImage2 and
 * onClickImage3. unbind clears every field that bind set, so bind must run first, and the fields
 * are null again after unbind. The quoted description passed with each lookup names the field or
 * method in the error raised when a view is absent or of the wrong type.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

/**
 * T is TruckDetailActivity or a subclass, which lets this code write the activity's
 * package-visible fields and call its click handlers directly.
 */
public class TruckDetailActivity$$ViewBinder<T extends com.rensarel.m.boat.view.activity.TruckDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order; if any required id is missing from source, the finder throws and
   * the fields after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable only carries the current view from its lookup to its cast, and is
    // reused for every field.
    view = finder.findRequiredView(source, R.id.tv_check_flag, "field 'tv_check_flag'");
    target.tv_check_flag = finder.castView(view, R.id.tv_check_flag, "field 'tv_check_flag'");
    view = finder.findRequiredView(source, R.id.tv_plate_num, "field 'tv_plate_num'");
    target.tv_plate_num = finder.castView(view, R.id.tv_plate_num, "field 'tv_plate_num'");
    view = finder.findRequiredView(source, R.id.tv_ship_type, "field 'tv_ship_type'");
    target.tv_ship_type = finder.castView(view, R.id.tv_ship_type, "field 'tv_ship_type'");
    view = finder.findRequiredView(source, R.id.tv_ship_owner, "field 'tv_ship_owner'");
    target.tv_ship_owner = finder.castView(view, R.id.tv_ship_owner, "field 'tv_ship_owner'");
    view = finder.findRequiredView(source, R.id.tv_ship_mmsi, "field 'tv_ship_mmsi'");
    target.tv_ship_mmsi = finder.castView(view, R.id.tv_ship_mmsi, "field 'tv_ship_mmsi'");
    view = finder.findRequiredView(source, R.id.tv_ship_ais, "field 'tv_ship_ais'");
    target.tv_ship_ais = finder.castView(view, R.id.tv_ship_ais, "field 'tv_ship_ais'");
    view = finder.findRequiredView(source, R.id.tv_ship_cert_no, "field 'tv_ship_cert_no'");
    target.tv_ship_cert_no = finder.castView(view, R.id.tv_ship_cert_no, "field 'tv_ship_cert_no'");
    view = finder.findRequiredView(source, R.id.tv_ship_cx_no, "field 'tv_ship_cx_no'");
    target.tv_ship_cx_no = finder.castView(view, R.id.tv_ship_cx_no, "field 'tv_ship_cx_no'");
    view = finder.findRequiredView(source, R.id.tv_ship_build_date, "field 'tv_ship_build_date'");
    target.tv_ship_build_date = finder.castView(view, R.id.tv_ship_build_date, "field 'tv_ship_build_date'");
    view = finder.findRequiredView(source, R.id.tv_ship_manager, "field 'tv_ship_manager'");
    target.tv_ship_manager = finder.castView(view, R.id.tv_ship_manager, "field 'tv_ship_manager'");
    view = finder.findRequiredView(source, R.id.tv_ship_owner_phone, "field 'tv_ship_owner_phone'");
    target.tv_ship_owner_phone = finder.castView(view, R.id.tv_ship_owner_phone, "field 'tv_ship_owner_phone'");
    view = finder.findRequiredView(source, R.id.tv_driver_licence_title, "field 'tv_driver_licence_title'");
    target.tv_driver_licence_title = finder.castView(view, R.id.tv_driver_licence_title, "field 'tv_driver_licence_title'");
    view = finder.findRequiredView(source, R.id.tv_transport_certification_title, "field 'tv_transport_certification_title'");
    target.tv_transport_certification_title = finder.castView(view, R.id.tv_transport_certification_title, "field 'tv_transport_certification_title'");
    view = finder.findRequiredView(source, R.id.tv_person_truck_title, "field 'tv_person_truck_title'");
    target.tv_person_truck_title = finder.castView(view, R.id.tv_person_truck_title, "field 'tv_person_truck_title'");
    // The description names both the field and the handler because this one view serves both; the
    // listener goes on the same view that was just cast and stored.
    view = finder.findRequiredView(source, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto' and method 'onClickImage1'");
    target.iv_drivingLicensePhoto = finder.castView(view, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto'");
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // quick double tap opens the image viewer once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickImage1(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_transport_certification_photo, "field 'iv_transport_certification_photo' and method 'onClickImage2'");
    target.iv_transport_certification_photo = finder.castView(view, R.id.iv_transport_certification_photo, "field 'iv_transport_certification_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickImage2(v);
      }
    });
    // The third image follows the same pattern as the two above and forwards its clicks to
    // onClickImage3.
    view = finder.findRequiredView(source, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo' and method 'onClickImage3'");
    target.iv_person_truck_photo = finder.castView(view, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickImage3(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views and
   * still reach target through them.
   */
  @Override public void unbind(T target) {
    target.tv_check_flag = null;
    target.tv_plate_num = null;
    target.tv_ship_type = null;
    target.tv_ship_owner = null;
    target.tv_ship_mmsi = null;
    target.tv_ship_ais = null;
    target.tv_ship_cert_no = null;
    target.tv_ship_cx_no = null;
    target.tv_ship_build_date = null;
    target.tv_ship_manager = null;
    target.tv_ship_owner_phone = null;
    target.tv_driver_licence_title = null;
    target.tv_transport_certification_title = null;
    target.tv_person_truck_title = null;
    target.iv_drivingLicensePhoto = null;
    target.iv_transport_certification_photo = null;
    target.iv_person_truck_photo = null;
  }
}
