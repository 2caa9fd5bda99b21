package com.common.base;

/**
 * Base of the screens that host pages of support fragments (getSupportFragmentManager). It is a
 * BaseActivity, which already is a FragmentActivity, with the same hooks and helpers.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
