/*
 * Links TruckInfoSelectPopup to its layout. bind stores the title text and the grid and sends
 * clicks on top1 to onTopViewClick; unbind clears the two fields. Calling the package-private
 * onTopViewClick works because this class sits in the same package.
 */
package com.rensarel.m.boat.view.pop;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class TruckInfoSelectPopup$$ViewBinder<T extends TruckInfoSelectPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tv_pop_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pop_title, "field 'tv_pop_title'"), R.id.tv_pop_title, "field 'tv_pop_title'");
    target.gv_truck_type = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_truck_type, "field 'gv_truck_type'"), R.id.gv_truck_type, "field 'gv_truck_type'");
    // top1 gets only a click handler and no field, so unbind leaves it alone.
    view = (View) finder.findRequiredView(source, R.id.top1, "method 'onTopViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTopViewClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_pop_title = null;
    target.gv_truck_type = null;
  }
}
