/*
 * Connects an AddBoatActivity's form fields and tap handlers to its inflated layout through
 * ButterKnife's ViewBinder contract. bind looks up each view by resource id and casts it into the
 * matching target field. For clickable views it also attaches debounced listeners that forward
 * taps to the activity's handler methods. unbind clears those fields again. bind has to run once
 * the layout exists and before any field is read.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class AddBoatActivity$$ViewBinder<T extends com.rensarel.m.boat.view.activity.AddBoatActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * source is whatever the Finder searches for views. findRequiredView throws, quoting the
	 * description string, when an id is absent, so a layout missing one id stops binding at that
	 * step: fields assigned earlier stay set and later ones stay null.
	 */
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// castView converts the found view to the field's declared type and reports the same
		// description if the view is some other type.
		target.et_boat_name = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_name, "field 'et_boat_name'"), R.id.et_boat_name, "field 'et_boat_name'");
		target.tv_boat_type = finder.castView((View) finder.findRequiredView(source, R.id.tv_boat_type, "field 'tv_boat_type'"), R.id.tv_boat_type, "field 'tv_boat_type'");
		// Reused for each id that needs both a field and a listener, so every such view is looked
		// up only once.
		View view;
		view = finder.findRequiredView(source, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto' and method 'onClickChoosDrivingLincese'");
		target.iv_drivingLicensePhoto = finder.castView(view, R.id.iv_drivingLicensePhoto, "field 'iv_drivingLicensePhoto'");
		// The debouncing listener drops a click that comes too soon after the previous one, so a
		// quick double tap reaches the handler only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// This handler takes no argument, unlike onClickDate and onClickNext, which
				// receive the clicked view.
				target.onClickChoosDrivingLincese();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_transport_certification_photo, "field 'iv_transport_certification_photo' and method 'onClickChoosCertificationPhoto'");
		target.iv_transport_certification_photo = finder.castView(view, R.id.iv_transport_certification_photo, "field 'iv_transport_certification_photo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickChoosCertificationPhoto();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_person_boat_photo, "field 'iv_person_boat_photo' and method 'onClickChoosPersonPhoto'");
		target.iv_person_boat_photo = finder.castView(view, R.id.iv_person_boat_photo, "field 'iv_person_boat_photo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickChoosPersonPhoto();
			}
		});
		target.et_boat_ais = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_ais, "field 'et_boat_ais'"), R.id.et_boat_ais, "field 'et_boat_ais'");
		target.et_boat_mmsi = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_mmsi, "field 'et_boat_mmsi'"), R.id.et_boat_mmsi, "field 'et_boat_mmsi'");
		target.et_boat_cx_num = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_cx_num, "field 'et_boat_cx_num'"), R.id.et_boat_cx_num, "field 'et_boat_cx_num'");
		target.et_boat_cer_no = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_cer_no, "field 'et_boat_cer_no'"), R.id.et_boat_cer_no, "field 'et_boat_cer_no'");
		view = finder.findRequiredView(source, R.id.tv_boat_date, "field 'tv_boat_date' and method 'onClickDate'");
		target.tv_boat_date = finder.castView(view, R.id.tv_boat_date, "field 'tv_boat_date'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickDate(v);
			}
		});
		target.et_boat_owner_name = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_owner_name, "field 'et_boat_owner_name'"), R.id.et_boat_owner_name, "field 'et_boat_owner_name'");
		target.et_boat_owner_phone = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_owner_phone, "field 'et_boat_owner_phone'"), R.id.et_boat_owner_phone, "field 'et_boat_owner_phone'");
		target.et_boat_manager = finder.castView((View) finder.findRequiredView(source, R.id.et_boat_manager, "field 'et_boat_manager'"), R.id.et_boat_manager, "field 'et_boat_manager'");
		view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClickNext'");
		target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickNext(v);
			}
		});
		// This container gets a listener but no field, so unbind has nothing to clear for it;
		// tapping it calls onClickTruckType.
		view = finder.findRequiredView(source, R.id.ll_choose_boattype, "method 'onClickTruckType'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTruckType(v);
			}
		});
	}

	/**
	 * Nulls all fourteen fields that bind assigned so the activity stops holding view references;
	 * the listeners set in bind are left on the views.
	 */
	@Override
	public void unbind(T target) {
		target.et_boat_name = null;
		target.tv_boat_type = null;
		target.iv_drivingLicensePhoto = null;
		target.iv_transport_certification_photo = null;
		target.iv_person_boat_photo = null;
		target.et_boat_ais = null;
		target.et_boat_mmsi = null;
		target.et_boat_cx_num = null;
		target.et_boat_cer_no = null;
		target.tv_boat_date = null;
		target.et_boat_owner_name = null;
		target.et_boat_owner_phone = null;
		target.et_boat_manager = null;
		target.btn_next = null;
	}
}
