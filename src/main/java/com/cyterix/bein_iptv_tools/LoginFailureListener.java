/*
 * Shows the failure exception's message in a long toast on the login activity; 1 is
 * Toast.LENGTH_LONG.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

final class LoginFailureListener implements OnFailureListener {
   final login_Activity activity;

   LoginFailureListener(login_Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Exception exception) {
      Toast.makeText(this.activity, exception.getMessage(), 1).show();
   }
}
