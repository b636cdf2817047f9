/*
 * Routes clicks on btn_confirm to onClickConfim through a debouncing listener. The popup keeps no
 * view fields, so unbind has nothing to clear.
 */
package com.rensarel.m.boat.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class SimpleAuthenicationTipPop$$ViewBinder<T extends SimpleAuthenicationTipPop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickConfim(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
