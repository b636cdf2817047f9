/*
 * Shows the app's label, and the "version" string resource followed by the version name read from
 * the package manager. onCreate sets the layout and title, then fills both text views once in
 * bindData.
 */
package com.rensarel.m.boat.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.base.BaseActivity;

/**
 * 关于：应用名称和版本号。
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleView(true, "关于", false);
        bindData();
    }

    @Override
    protected void bindData() {
        super.bindData();
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // Flag 0 asks for no extra package data, since only versionName is needed. If the
            // lookup throws, the version view keeps whatever text the layout gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.acct_version) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
