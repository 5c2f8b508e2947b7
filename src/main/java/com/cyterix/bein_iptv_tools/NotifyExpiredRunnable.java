/*
 * Adds an "Expired Account" row with the given info and expiry to the main activity's ticket list.
 * Unless scan mode is on, it tells the existing ticket adapter the data changed. Unlike
 * AddExpiredItemRunnable, it neither rebinds the list view nor moves the selection.
 */
package com.cyterix.bein_iptv_tools;

import app.expiry.ChannelInfo;

import kotlin.jvm.internal.Intrinsics;

final class NotifyExpiredRunnable implements Runnable {
    final MainActivity activity;
    final String info;
    final String expiry;

    NotifyExpiredRunnable(MainActivity activity, String info, String expiry) {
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
            activity.getTicketAdapter().notifyDataSetChanged();
        }
    }
}
