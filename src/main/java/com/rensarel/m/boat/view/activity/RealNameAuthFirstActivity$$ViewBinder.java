/*
 * Binds the first real-name auth screen's views to the activity's fields and routes their clicks
 * to its handlers. bind looks up each required view by id, casts it into the matching field, and
 * gives the two ID photo views and the submit button debounced click listeners. unbind nulls the
 * six fields again, so bind must run before the activity reads any of them.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class RealNameAuthFirstActivity$$ViewBinder<T extends RealNameAuthFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.et_persion_name, "field 'mRealNameEt'");
    target.mRealNameEt = finder.castView(view, R.id.et_persion_name, "field 'mRealNameEt'");
    view = finder.findRequiredView(source, R.id.et_idcard_num, "field 'et_idcard_num'");
    target.et_idcard_num = finder.castView(view, R.id.et_idcard_num, "field 'et_idcard_num'");
    // The front photo view is both stored in a field and wired to onClickAddPicture, with the
    // tapped view passed through.
    view = finder.findRequiredView(source, R.id.iv_idcard_front, "field 'iv_idcard_front' and method 'onClickAddPicture'");
    target.iv_idcard_front = finder.castView(view, R.id.iv_idcard_front, "field 'iv_idcard_front'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddPicture(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_idcard_back, "field 'iv_idcard_back' and method 'onClickAddIDCardBack'");
    target.iv_idcard_back = finder.castView(view, R.id.iv_idcard_back, "field 'iv_idcard_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddIDCardBack(p0);
      }
    });
    // onNextBtnClick takes no arguments, so the clicked view is dropped here.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mCommitBtn' and method 'onNextBtnClick'");
    target.mCommitBtn = finder.castView(view, R.id.btn_commit, "field 'mCommitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
  }

  /**
   * Only the field references are cleared; listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.mRealNameEt = null;
    target.et_idcard_num = null;
    target.iv_idcard_front = null;
    target.iv_idcard_back = null;
    target.mCommitBtn = null;
  }
}
