/*
 * Binds SettingsActivity's views and click handlers through ButterKnife. bind looks up each
 * required view id in source and stores two of them in target's fields. It attaches a debounced
 * click listener to eight others, and each listener calls the matching target method. unbind nulls
 * the two stored fields again and leaves the listeners on the views.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.m.boat.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for every lookup in turn.
        View view;
        // A missing id makes findRequiredView fail with an error that includes the quoted
        // description, which names the field.
        view = finder.findRequiredView(source, R.id.toggle_pause_order, "field 'mPauseOrderTb'");
        // castView converts the view to the field's declared type and reports a type mismatch
        // using the same description.
        target.mPauseOrderTb = finder.castView(view, R.id.toggle_pause_order, "field 'mPauseOrderTb'");
        view = finder.findRequiredView(source, R.id.rl_set_mobile_pwd, "field 'mSetMoblilePwdLayout'");
        target.mSetMoblilePwdLayout = finder.castView(view, R.id.rl_set_mobile_pwd, "field 'mSetMoblilePwdLayout'");
        view = finder.findRequiredView(source, R.id.ll_set_mobile_pwd, "method 'onClickSetPwd'");
        // ButterKnife's debouncing listener drops a further click that arrives before the previous
        // one has been handled, across all such listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetPwd();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_modify_mobile_pwd, "method 'onClickModifyPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickModifyPwd();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_account_setting, "method 'onClickAccoutManage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAccoutManage();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_about, "method 'abuot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.abuot();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_zhuxiao, "method 'zhuxiao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is the only handler here that receives the clicked view.
                target.zhuxiao(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_proposal, "method 'proposal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.proposal();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_clear_app_cache, "method 'onClickClearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearCache();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_exit, "method 'logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
    }

    /**
     * Only the two field references are cleared. The click listeners set in bind remain attached.
     */
    @Override public void unbind(T target) {
        target.mPauseOrderTb = null;
        target.mSetMoblilePwdLayout = null;
    }
}
