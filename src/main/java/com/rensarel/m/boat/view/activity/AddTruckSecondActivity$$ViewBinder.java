/*
 * Connects the photo view and three click handlers of the second add step to its activity. bind
 * finds each required view in the source, stores the photo view on the target, and attaches
 * debouncing listeners that forward clicks to the target's methods. unbind only clears the stored
 * field.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class AddTruckSecondActivity$$ViewBinder<T extends AddTruckSecondActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the photo click handler, because both use the same
        // view id.
        view = finder.findRequiredView(source, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo' and method 'onClickPersonPhoto'");
        target.iv_person_truck_photo = finder.castView(view, R.id.iv_person_truck_photo, "field 'iv_person_truck_photo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPersonPhoto(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_complete, "method 'onClickComplete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickComplete(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_step1, "method 'onClickStep1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickStep1 takes no argument, so the clicked view is not passed on.
                target.onClickStep1();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the photo field is cleared; the listeners set in bind stay on their views.
        target.iv_person_truck_photo = null;
    }
}
