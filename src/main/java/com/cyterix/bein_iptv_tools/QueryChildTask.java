/*
 * Loads one child node of the fragment's database reference. It shows progress on the UI thread,
 * then attaches an IptvDataListener that rebuilds the server list and tags every item with isFree.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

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
      Activity activity = this.fragment.getActivity();
      if(activity == null) {
         Intrinsics.throwNpe();
      }

      activity.runOnUiThread(new ShowProgressRunnable(this));
      // The listener stays attached, so running this task again adds a second listener on the same
      // child.
      this.fragment.getDatabaseRef().child(this.childKey).addValueEventListener(new IptvDataListener(this));
   }
}
