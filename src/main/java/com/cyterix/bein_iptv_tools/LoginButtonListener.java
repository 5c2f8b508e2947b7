/*
 * Click handler for the login screen that, on any tap, asks the activity to request storage
 * permission.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener {

    final login_Activity activity;

    LoginButtonListener(login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.requestStoragePermission();
    }

}
