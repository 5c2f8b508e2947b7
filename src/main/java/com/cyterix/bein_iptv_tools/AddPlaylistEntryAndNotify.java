/*
 * For a later match of a search line, appends a search row built from the matched entry when the
 * PlaylistChecker accepts its channel name, then refreshes the search adapter in place.
 */
package com.cyterix.bein_iptv_tools;

import app.expiry.ChannelInfo;

import java.util.List;

/**
 * PlaylistAddRunnable's twin for the later matches of a search line: the same filter and row, but
 * the search adapter is notified instead of being set again, so the list keeps its scroll position.
 */
final class AddPlaylistEntryAndNotify implements Runnable {

    final PlaylistSearchTask owner;
    /**
     * The matched entry split in two: index 0 is the channel name and index 1 the rest of the URL,
     * so it must hold at least two strings.
     */
    final List parts;
    /**
     * The scan row the match came from; its status icon and details are copied into the new search
     * row.
     */
    final ChannelInfo item;

    AddPlaylistEntryAndNotify(PlaylistSearchTask owner, List parts, ChannelInfo item) {
        this.owner = owner;
        this.parts = parts;
        this.item = item;
    }

    @Override
    public final void run() {
        // A name the checker refuses adds no row and causes no refresh.
        if (owner.activity.getPlaylistChecker().isUnlisted((String) parts.get(0))) {
            // parts[0] is the channel name and parts[1] the URL without its leading "http".
            owner.activity.getSearchTicketsList().add(new ChannelInfo(item.getNumber(), item.getName(), "http" + (String) parts.get(1),
                    (String) parts.get(0), Integer.valueOf(R.drawable.baseline_star_border_black_18dp)));
            owner.activity.getSearchTicketAdapter().notifyDataSetChanged();
        }
    }
}
