/*
 * Rebinds the lv list view to the full ticket adapter and notifies it; it touches views, so it
 * runs on the UI thread.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ListView;

final class ListAdapterRefresher implements Runnable {
   final MainActivity activity;

   ListAdapterRefresher(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      ListView listView = (ListView) this.activity.findViewCached(R.id.lv);
      listView.setAdapter(this.activity.getTicketAdapter());
      this.activity.getTicketAdapter().notifyDataSetChanged();
   }
}
