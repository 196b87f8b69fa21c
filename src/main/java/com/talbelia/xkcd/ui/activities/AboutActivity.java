/*
 * Minimal screen that adds nothing to its base activity except asking the dependency component to
 * inject it.
 */
package com.talbelia.xkcd.ui.activities;

import android.os.Bundle;

public class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    protected void injectDependencies() {
        component().inject(this);
    }
}
