/*
 * Shows the preference screen built from R.xml.settings under the shared custom action bar, with a
 * back arrow that behaves like the hardware back key.
 */
package com.ralneria.views.activitys;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.ralneria.R;
import com.ralneria.utils.RalneRiaUtils;
import com.ralneria.views.CustomActionBar;

public class Settings extends SherlockPreferenceActivity implements CustomActionBar.OnCallBack {
    /**
     * Объект панели управляющих кнопок сверху экрана.
     */
    private CustomActionBar customActionBar;

    /**
     * Метод выполняется при создании Activity.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customActionBar = new CustomActionBar(this, getSupportActionBar(), R.layout.custom_actionbar);
        // setBack(true) shows the arrow, and a tap on it reaches onBack().
        customActionBar.setBack(true);
        customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_ralneria)));
        customActionBar.setTitle(getString(R.string.settings));
        customActionBar.setSubTitle(null);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onBack() {
        // Delegates to onBackPressed(), which closes this screen and returns to the screen that
        // started it.
        onBackPressed();
    }
}
