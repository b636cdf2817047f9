/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view by id
 * in source, casts it to the field's type and stores it on target. For the clickable views it also
 * installs a listener that calls back into the activity. The eight labels share one handler,
 * extremely, which receives the tapped view so it can tell them apart by id, while the commit
 * button and the empty-photo area each call their own handler. unbind clears the same 13 fields,
 * so it pairs with an earlier bind on the same target.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class AbnormalOnTheWayActivity$$ViewBinder<T extends AbnormalOnTheWayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each value only matters until its cast and any listener setup are
    // done.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain every id bound below. castView reports the same text if the view has the
    // wrong type.
    view = (View) finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = (TextView) finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = (View) finder.findRequiredView(source, R.id.tv_extremely1, "field 'tv_extremely1' and method 'extremely'");
    target.tv_extremely1 = (TextView) finder.castView(view, R.id.tv_extremely1, "field 'tv_extremely1'");
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a quick double
    // tap on a label is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely2, "field 'tv_extremely2' and method 'extremely'");
    target.tv_extremely2 = (TextView) finder.castView(view, R.id.tv_extremely2, "field 'tv_extremely2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely3, "field 'tv_extremely3' and method 'extremely'");
    target.tv_extremely3 = (TextView) finder.castView(view, R.id.tv_extremely3, "field 'tv_extremely3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely4, "field 'tv_extremely4' and method 'extremely'");
    target.tv_extremely4 = (TextView) finder.castView(view, R.id.tv_extremely4, "field 'tv_extremely4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely5, "field 'tv_extremely5' and method 'extremely'");
    target.tv_extremely5 = (TextView) finder.castView(view, R.id.tv_extremely5, "field 'tv_extremely5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely6, "field 'tv_extremely6' and method 'extremely'");
    target.tv_extremely6 = (TextView) finder.castView(view, R.id.tv_extremely6, "field 'tv_extremely6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely7, "field 'tv_extremely7' and method 'extremely'");
    target.tv_extremely7 = (TextView) finder.castView(view, R.id.tv_extremely7, "field 'tv_extremely7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_extremely8, "field 'tv_extremely8' and method 'extremely'");
    target.tv_extremely8 = (TextView) finder.castView(view, R.id.tv_extremely8, "field 'tv_extremely8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extremely(p0);
      }
    });
    // Debouncing matters most here: onCommit shows a dialog and starts an upload, and without it a
    // second quick tap would start another upload.
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'mCommitBtn' and method 'onCommit'");
    target.mCommitBtn = (Button) finder.castView(view, R.id.btn_commit, "field 'mCommitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommit();
      }
    });
    // The handler gets the tapped view but opens the image picker whichever view it receives.
    view = (View) finder.findRequiredView(source, R.id.ll_no_picture, "field 'mNoPictureLayout' and method 'onClickNoPictureLayout'");
    target.mNoPictureLayout = (LinearLayout) finder.castView(view, R.id.ll_no_picture, "field 'mNoPictureLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoPictureLayout(p0);
      }
    });
    // The photo grid and the remark field get no listener; the activity reads and fills them
    // itself.
    view = (View) finder.findRequiredView(source, R.id.gv_photolist, "field 'mPhotoGridView'");
    target.mPhotoGridView = (GridView) finder.castView(view, R.id.gv_photolist, "field 'mPhotoGridView'");
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'mRemarkEt'");
    target.mRemarkEt = (EditText) finder.castView(view, R.id.et_content, "field 'mRemarkEt'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay attached to the views.
    target.tv_location = null;
    target.tv_extremely1 = null;
    target.tv_extremely2 = null;
    target.tv_extremely3 = null;
    target.tv_extremely4 = null;
    target.tv_extremely5 = null;
    target.tv_extremely6 = null;
    target.tv_extremely7 = null;
    target.tv_extremely8 = null;
    target.mCommitBtn = null;
    target.mNoPictureLayout = null;
    target.mPhotoGridView = null;
    target.mRemarkEt = null;
  }
}
