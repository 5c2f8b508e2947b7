package com.cyterix.bein_iptv_tools;

/**
 * The adapter notification runs inside a Runnable so it can be posted to the main thread.
 */
final class AdapterRefresher implements Runnable {
    final ExpiryListSorter owner;

    @Override
    public final void run() {
        this.owner.mainActivity.getTicketAdapter().notifyDataSetChanged();
    }

    AdapterRefresher(ExpiryListSorter expiryListSorter) {
        this.owner = expiryListSorter;
    }
}
