/*
 * Attaches a lasting value listener at <postId>/<uid extra>/coments under the activity's
 * reference, so ChannelListListener runs on the current data and on each later change.
 */
package com.cyterix.bein_iptv_tools;

import com.google.firebase.database.DatabaseReference;

public final class CommentsLoader implements Runnable {
   final P_CommntActivity activity;
   final String postId;

   CommentsLoader(P_CommntActivity activity, String postId) {
      this.activity = activity;
      this.postId = postId;
   }

   @Override
   public final void run() {
      DatabaseReference ref = this.activity.getDbRef().child(this.postId);
      String userId = this.activity.getUidExtra();
      ref = ref.child(userId).child("coments");
      ref.addValueEventListener(new ChannelListListener(this));
   }
}
