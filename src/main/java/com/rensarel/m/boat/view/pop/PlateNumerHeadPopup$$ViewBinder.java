/*
 * Connects PlateNumerHeadPopup to its inflated layout. bind finds the two text buttons and two
 * wheels by id, stores them in the popup's package-private fields, and sends button clicks to
 * onConfirm and onCancel. unbind drops the stored references. The popup relies on these fields
 * being filled before it touches them.
 */
package com.rensarel.m.boat.view.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;
import com.wx.wheelview.widget.WheelView;

public class PlateNumerHeadPopup$$ViewBinder<T extends PlateNumerHeadPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler. The required lookup fails with this
    // description if the id is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTv' and method 'onConfirm'");
    target.mConfirmTv = (TextView) finder.castView(view, R.id.tv_confirm, "field 'mConfirmTv'");
    // The debouncing listener drops clicks that arrive before the previous one has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onConfirm(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onCancel'");
    target.mCancelTv = (TextView) finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCancel(p0);
      }
    });
    target.whv_simple_country = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.whv_simple_country, "field 'whv_simple_country'"), R.id.whv_simple_country, "field 'whv_simple_country'");
    target.whv_letter = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.whv_letter, "field 'whv_letter'"), R.id.whv_letter, "field 'whv_letter'");
  }

  @Override
  public void unbind(T target) {
    // Only the view references are cleared; the click listeners stay attached to the views.
    target.mConfirmTv = null;
    target.mCancelTv = null;
    target.whv_simple_country = null;
    target.whv_letter = null;
  }
}
