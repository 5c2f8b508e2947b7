/*
 * Handles a tap on a channel row. A link that carries a "&type=" parameter is first checked in the
 * background by the activity, and any other link is played at once under the item's group title.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;

import app.expiry.ChannelInfo;

final class ChannelLinkClickListener implements View.OnClickListener {

    final MainActivity.TicketAdapter adapter;
    final ChannelInfo item;

    ChannelLinkClickListener(MainActivity.TicketAdapter adapter, ChannelInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (item.getUrl().contains("&type=")) {
            adapter.activity.checkLinkInBackground(item.getUrl());
        } else {
            adapter.activity.playStream(false, item.getGroupTitle(), item.getUrl());
        }
    }
}
