/*
 * Adds one parsed playlist line to the activity's search results when the playlist checker reports
 * its first part as unlisted. It then reattaches the search adapter so the list view shows the new
 * row.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ListView;

import app.expiry.ChannelInfo;

import java.util.List;

final class PlaylistAddRunnable implements Runnable {

    final PlaylistSearchTask owner;
    final List parts;
    final ChannelInfo item;

    PlaylistAddRunnable(PlaylistSearchTask owner, List parts, ChannelInfo item) {
        this.owner = owner;
        this.parts = parts;
        this.item = item;
    }

    @Override
    public final void run() {
        if (owner.activity.getPlaylistChecker().isUnlisted((String) parts.get(0))) {
            owner.activity.getSearchTicketsList().add(new ChannelInfo(item.getNumber(), item.getName(), "http" + (String) parts.get(1),
                    (String) parts.get(0), Integer.valueOf(R.drawable.baseline_star_border_black_18dp)));
            ListView lv = (ListView) owner.activity.findViewCached(R.id.lv);
            lv.setAdapter(owner.activity.getSearchTicketAdapter());
        }
    }

}
