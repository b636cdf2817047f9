/*
 * Wires HomeActivity's tab radio group, root layout and tab host fields to views found in source;
 * unbind sets the same three fields back to null.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.widget.TabFragmentHost;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field in
    // that error; castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.tabs_rg, "field 'rgs'");
    target.rgs = (RadioGroup) finder.castView(view, R.id.tabs_rg, "field 'rgs'");
    view = finder.findRequiredView(source, R.id.layout_all, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (TabFragmentHost) finder.castView(view, R.id.tabhost, "field 'mTabHost'");
  }

  @Override public void unbind(T target) {
    target.rgs = null;
    target.rootView = null;
    target.mTabHost = null;
  }
}
