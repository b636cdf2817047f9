/*
 * Connects SigninfoActivity's view fields and click handlers to the views in its layout, and later
 * clears those fields. bind finds each required view by id through the Finder, casts it to the
 * field's widget type and stores it on the target. It also wraps the upload-image icon and the
 * sign button in debouncing listeners that forward to the activity's click methods. unbind nulls
 * the seven view fields but leaves the click listeners on the views.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class SigninfoActivity$$ViewBinder<T extends com.rensarel.m.boat.view.activity.SigninfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries a label naming the field or method it serves, so a missing id or wrong
    // widget type is reported by that name.
    view = finder.findRequiredView(source, R.id.tv_signtime, "field 'mSignTimeTv'");
    target.mSignTimeTv = (TextView) finder.castView(view, R.id.tv_signtime, "field 'mSignTimeTv'");
    view = finder.findRequiredView(source, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    target.mNoPictureLayout = (LinearLayout) finder.castView(view, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    view = finder.findRequiredView(source, R.id.gv_photolist, "field 'mPhotoGridView'");
    target.mPhotoGridView = (GridView) finder.castView(view, R.id.gv_photolist, "field 'mPhotoGridView'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'mPhoneNumEt'");
    target.mPhoneNumEt = (EditText) finder.castView(view, R.id.et_phone_num, "field 'mPhoneNumEt'");
    view = finder.findRequiredView(source, R.id.et_sign_weight, "field 'mSignWeightEt'");
    target.mSignWeightEt = (EditText) finder.castView(view, R.id.et_sign_weight, "field 'mSignWeightEt'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mRemarkEt'");
    target.mRemarkEt = (EditText) finder.castView(view, R.id.et_remarks, "field 'mRemarkEt'");
    view = finder.findRequiredView(source, R.id.et_goods_charge, "field 'mGoodsChargeET'");
    target.mGoodsChargeET = (EditText) finder.castView(view, R.id.et_goods_charge, "field 'mGoodsChargeET'");
    // The upload icon has no field on the activity; it is looked up only to attach its click
    // listener.
    view = finder.findRequiredView(source, R.id.iv_uploadimage, "method 'onClickImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickImage(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign, "method 'onCLickSign'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap on sign reaches
    // onCLickSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLickSign(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the activity's view fields are null again, as they were before bind.
    target.mSignTimeTv = null;
    target.mNoPictureLayout = null;
    target.mPhotoGridView = null;
    target.mPhoneNumEt = null;
    target.mSignWeightEt = null;
    target.mRemarkEt = null;
    target.mGoodsChargeET = null;
  }
}
