/*
 * Base for the app's activities: it only raises a public flag after the framework's teardown, and
 * code that shows dialogs checks that flag.
 */
package com.lordavia.fakecall;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set once the activity is destroyed, so that no dialog is shown on it any more.
     */
    public boolean destroyed;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
