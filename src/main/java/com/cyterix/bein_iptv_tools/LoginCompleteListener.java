/*
 * Handles the end of a sign-in task. On success it shows a long toast and calls saveProfile. On
 * failure it hides the pbWait layout and shows guidance in a long toast.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

final class LoginCompleteListener<TResult> implements OnCompleteListener<AuthResult> {
   final login_Activity activity;

   LoginCompleteListener(login_Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete(Task<AuthResult> task) {
      boolean successful = task.isSuccessful();
      if (successful) {
         // The value 1 is Toast.LENGTH_LONG.
         Toast.makeText(this.activity, "login sucssesfull ,please waiting to upload image", 1).show();
         this.activity.saveProfile();
      } else {
         LinearLayout waitLayout = (LinearLayout) this.activity.findViewById(R.id.pbWait);
         // The value 8 is View.GONE, so the layout stops taking space.
         waitLayout.setVisibility(8);
         Toast.makeText(this.activity,
               "login failed.\nTry to use other Username and password.\nUsername must not contain spaces or @.", 1).show();
      }
   }
}
