package com.cyterix.bein_iptv_tools;

import android.widget.LinearLayout;
import android.widget.Toast;

final class LoginCompleteListener<TResult> implements b.b.b.a.g.e_2<com.google.firebase.auth.c_2> {
   final login_Activity activity;

   LoginCompleteListener(login_Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(b.b.b.a.g.k<com.google.firebase.auth.c_2> task) {
      // On success the wait layout stays visible while the image uploads.
      boolean successful = task.e();
      if (successful) {
         Toast.makeText(this.activity, "login sucssesfull ,please waiting to upload image", 1).show();
         this.activity.uploadImage();
      } else {
         LinearLayout waitLayout = (LinearLayout) this.activity.findViewCached(R.id.pbWait);
         // 8 is View.GONE, which hides the wait indicator so the user can retry.
         waitLayout.setVisibility(8);
         Toast.makeText(this.activity,
               "login failed.\nTry to use other Username and password.\nUsername must not contain spaces or @.", 1).show();
      }
   }
}
