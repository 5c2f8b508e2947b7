/*
 * Adds an "Expired Account" row built from info and expiry to the main activity's ticket list.
 * When scan mode is off, it also rebinds the list view to the ticket adapter and moves the
 * selection. A null expiry or a null scan mode throws before the matching step runs.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ListView;

import app.expiry.ChannelInfo;

import kotlin.jvm.internal.Intrinsics;

final class AddExpiredItemRunnable implements Runnable {
    final MainActivity activity;
    final String info;
    final String expiry;

    AddExpiredItemRunnable(MainActivity activity, String info, String expiry) {
        this.activity = activity;
        this.info = info;
        this.expiry = expiry;
    }

    @Override
    public final void run() {
        String expiryValue = expiry;
        if (expiryValue == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        activity.getTicketsList().add(new ChannelInfo(R.drawable.rszfalse, "Expired Account", info, expiryValue, R.drawable.baseline_star_border_black_18dp));
        Boolean tempScan = activity.getScanMode();
        if (tempScan == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!tempScan.booleanValue()) {
            // The selection index is the getCount of a new TicketAdapter over the same ticket
            // list, not of the adapter that was just set.
            ListView listView = (ListView) activity.findViewCached(ViewIds.lv);
            listView.setAdapter(activity.getTicketAdapter());
            ((ListView) activity.findViewCached(ViewIds.lv)).setSelection(activity.new TicketAdapter(activity.getTicketsList()).getCount());
        }
    }
}
