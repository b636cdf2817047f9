package com.rensarel.m.boat.view.base;

/**
 * Base of screens that host fragments; AppCompatActivity is already a FragmentActivity, so it adds
 * nothing to BaseActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
