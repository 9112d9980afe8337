package com.tormelin;

/**
 * The same base screen as {@link com.tormelin.frame.activity.BaseActivity}, under the name that
 * screens of the com.tormelin package import.
 */
public class BaseActivity extends com.tormelin.frame.activity.BaseActivity {
}
