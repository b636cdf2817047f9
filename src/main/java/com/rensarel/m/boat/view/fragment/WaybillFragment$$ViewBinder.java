/*
 * Connects a WaybillFragment to its layout. bind looks up the list, the empty-state layout and the
 * tab bar by id and stores them in the target's fields. It also gives the search and filter icons
 * debounced click listeners that call the fragment's handlers. unbind sets the three view fields
 * back to null.
 */
package com.rensarel.m.boat.view.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;
import com.wyt.app.lib.view.uilistview.UILoadListView;

public class WaybillFragment$$ViewBinder<T extends WaybillFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
    target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.iv_searcn, "method 'onClickSearchIcon'");
    // The debouncing listener ignores further taps until the current click has been handled, so a
    // quick double tap calls onClickSearchIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchIcon(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_screen, "method 'onClickScreenIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScreenIcon(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind are left on their views.
    target.uil_content = null;
    target.ll_empty = null;
    target.tab_layout = null;
  }
}
