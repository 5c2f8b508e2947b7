/*
 * Rebinds the lv list view to the search adapter and notifies it. Any exception, a missing view
 * included, is swallowed, so the list stays as it was.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ListView;

final class ListAdapterUpdater implements Runnable {
   final MainActivity activity;

   ListAdapterUpdater(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      try {
         ListView listView = (ListView) this.activity.findViewCached(R.id.lv);
         listView.setAdapter(this.activity.getSearchTicketAdapter());
         this.activity.getSearchTicketAdapter().notifyDataSetChanged();
      } catch (Exception e) {
         // errors are ignored
      }
   }
}
