/*
 * Links QuotedPricePopup to its layout. bind stores the price and days input fields and routes
 * clicks on tv_submit to onClickSubmit and on top1 to onClickTop; unbind clears the two field
 * references. Sitting in the same package lets it reach the popup's package-private fields.
 */
package com.rensarel.m.boat.view.pop;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class QuotedPricePopup$$ViewBinder<T extends QuotedPricePopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.et_price = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_price, "field 'et_price'"), R.id.et_price, "field 'et_price'");
    target.et_days = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_days, "field 'et_days'"), R.id.et_days, "field 'et_days'");
    view = (View) finder.findRequiredView(source, R.id.tv_submit, "method 'onClickSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSubmit(p0);
      }
    });
    // top1 gets a click handler but no field, and its handler takes no view argument.
    view = (View) finder.findRequiredView(source, R.id.top1, "method 'onClickTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickTop();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_price = null;
    target.et_days = null;
  }
}
