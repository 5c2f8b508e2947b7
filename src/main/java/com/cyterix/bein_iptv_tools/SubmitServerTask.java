/*
 * Checks and submits a server entered on the post-server form. The link and name fields must be
 * non-empty, the link must pass checkPlaylist and contain the marker query text, and isServerAlive
 * must accept it. On success the fields go under a new push key in IPTVsellers, a success runnable
 * is posted to the UI thread and the activity is finished. On failure the link text decides which
 * toast runnable runs. If neither marker text matches, the task does one read of IPTVpending/Pro
 * handled by PostServerListener.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class SubmitServerTask implements Runnable {
   final PostServer_Activity activity;

   SubmitServerTask(PostServer_Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // fallback is never changed. Resetting valid to it before each check means that a check
      // which fails, or is skipped, leaves valid false.
      boolean fallback = false;
      boolean valid;
      Activity uiActivity;
      Runnable uiTask;
      // If the link or the name is empty, all checks are skipped and only the missing-fields toast
      // is shown.
      if(((EditText)this.activity.getCachedView(ViewIds.iptvlnk)).getText().toString().length() > 0 && ((EditText)this.activity.getCachedView(ViewIds.iptvname)).getText().toString().length() > 0) {
         valid = true;
      } else {
         valid = false;
      }

      if(valid) {
         PostServer_Activity postActivity = this.activity;
         String playlistLink = ((EditText)postActivity.getCachedView(ViewIds.iptvlnk)).getText().toString();
         valid = fallback;
         // The marker check runs only if checkPlaylist passes. A link that passes checkPlaylist
         // but lacks the marker still fails.
         if(postActivity.checkPlaylist(playlistLink)) {
            if(StringsKt.contains(((EditText)this.activity.getCachedView(ViewIds.iptvlnk)).getText().toString(), "&password=beiniptv_tools&type", false)) {
               valid = true;
            } else {
               valid = false;
            }
         }

         if(valid) {
            PostServer_Activity checkActivity = this.activity;
            String serverLink = ((EditText)checkActivity.getCachedView(ViewIds.iptvlnk)).getText().toString();
            valid = fallback;
            // isServerAlive is called only after both earlier checks pass.
            if(checkActivity.isServerAlive(serverLink)) {
               valid = true;
            }
         }

         if(valid) {
            // push() creates a new unique key, so each submission makes its own entry. The fields
            // below are then written by separate setValue calls.
            DatabaseReference sellerRef = this.activity.getDbRef().child("IPTVsellers").push();
            Intrinsics.checkExpressionValueIsNotNull(sellerRef, "myRef.child(\"IPTVsellers\").push()");
            DatabaseReference fieldRef = sellerRef.child("NameS");
            String value = ((EditText)this.activity.getCachedView(ViewIds.iptvname)).getText().toString();
            fieldRef.setValue(value);
            fieldRef = sellerRef.child("UrlS");
            value = ((EditText)this.activity.getCachedView(ViewIds.iptvlnk)).getText().toString();
            fieldRef.setValue(value);
            fieldRef = sellerRef.child("DesS");
            value = ((EditText)this.activity.getCachedView(ViewIds.iptvDes)).getText().toString();
            fieldRef.setValue(value);
            fieldRef = sellerRef.child("UID");
            // A missing auth object or signed-in user throws here, after NameS, UrlS and DesS are
            // already written, which leaves an entry without UID or TimeP.
            FirebaseAuth auth = PostServer_Activity.getAuth(this.activity);
            if(auth == null) {
               Intrinsics.throwNpe();
            }
            FirebaseUser user = auth.getCurrentUser();
            if(user == null) {
               Intrinsics.throwNpe();
            }
            fieldRef.setValue(user.getUid());
            fieldRef = sellerRef.child("TimeP");
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
            // Stores the Date.toString text of the current time, which IptvDataListener reads back
            // as the item's time string.
            fieldRef.setValue(calendar.getTime().toString());
            this.activity.runOnUiThread(new PostSuccessRunnable(this));
            this.activity.finish();
            return;
         } else {
            // The marker text is tested before "&type=m3u", so a link containing both takes the
            // first branch.
            if(StringsKt.contains(((EditText)this.activity.getCachedView(ViewIds.iptvlnk)).getText().toString(), "&password=beiniptv_tools&type", false)) {
               uiActivity = this.activity;
               uiTask = new AdultChannelToastRunnable(this);
               uiActivity.runOnUiThread(uiTask);
               return;
            } else if(StringsKt.contains(((EditText)this.activity.getCachedView(ViewIds.iptvlnk)).getText().toString(), "&type=m3u", false)) {
               uiActivity = this.activity;
               uiTask = new M3uLinkRunnable(this);
               uiActivity.runOnUiThread(uiTask);
               return;
            } else {
               Query pendingRef = this.activity.getDbRef().child("IPTVpending").child("Pro");
               Intrinsics.checkExpressionValueIsNotNull(pendingRef, "myRef.child(\"IPTVpending\").child(\"Pro\")");
               // addListenerForSingleValueEvent reads the node once and then detaches. It does not
               // keep watching for changes.
               pendingRef.addListenerForSingleValueEvent(new PostServerListener(this));
               return;
            }
         }
      } else {
         uiActivity = this.activity;
         uiTask = new MissingFieldsToastRunnable(this);
         uiActivity.runOnUiThread(uiTask);
      }
   }
}
