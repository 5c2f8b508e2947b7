package com.cyterix.bein_iptv_tools;

import android.app.Activity;

/**
 * Shows progress, then starts the query for one child node. IptvDataListener hides the progress
 * when the list is built.
 */
final class QueryChildTask implements Runnable {
   final ProServersFragment fragment;
   final String childKey;
   final Boolean isFree;

   QueryChildTask(ProServersFragment fragment, String childKey, Boolean isFree) {
      this.fragment = fragment;
      this.childKey = childKey;
      this.isFree = isFree;
   }

   @Override
   public final void run() {
      Activity activity = this.fragment.d();
      if(activity == null) {
         c.d.b.d_2.a();
      }

      activity.runOnUiThread(new ShowProgressRunnable(this));
      // isFree travels through this task into every ChannelItem the listener creates.
      this.fragment.getDatabaseRef().a(this.childKey).b(new IptvDataListener(this));
   }
}
