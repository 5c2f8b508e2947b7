package com.cyterix.bein_iptv_tools;

import b.b.c.a.g_2;

final class CommentsLoader implements Runnable {
   final P_CommntActivity activity;
   final String postId;

   CommentsLoader(P_CommntActivity activity, String postId) {
      this.activity = activity;
      this.postId = postId;
   }

   @Override
   public final void run() {
      // Comments are read from <postId>/<userId>/coments. The key spelling must match the stored
      // data.
      g_2 ref = this.activity.getDbRef().a(this.postId);
      String userId = this.activity.getUserId();
      ref = ref.a(userId).a("coments");
      ref.b(new ChannelListListener(this));
   }
}
