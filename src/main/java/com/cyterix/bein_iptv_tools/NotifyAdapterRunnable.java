/*
 * Runs on the UI thread to add one channel found by a playlist search to the activity's result
 * list and tell the existing adapter to redraw. Only channels whose group title the playlist
 * checker reports as unlisted are kept. Each kept channel is copied with a star-outline icon. A
 * null group title or URL throws a null-pointer exception.
 */
package com.cyterix.bein_iptv_tools;

import app.expiry.ChannelInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

// --- Adds a found channel to the list and notifies the adapter ----------
final class NotifyAdapterRunnable implements Runnable {
    /**
     * Found channel, read for its fields only; a new entry is what enters the list.
     */
    final ChannelInfo channel;
    final PlaylistSearchTask owner;

    NotifyAdapterRunnable(PlaylistSearchTask playlistSearchTask, ChannelInfo channelInfo) {
        this.owner = playlistSearchTask;
        this.channel = channelInfo;
    }

    @Override
    public final void run() {
        PlaylistChecker checker = this.owner.activity.getPlaylistChecker();
        String groupTitle = this.channel.getGroupTitle();
        if (groupTitle != null) {
            // Channels that fail the check leave the list and adapter untouched.
            if (checker.isUnlisted(groupTitle)) {
                ArrayList<ChannelInfo> channels = this.owner.activity.getSearchTicketsList();
                Integer number = this.channel.getNumber();
                String name = this.channel.getName();
                String url = this.channel.getUrl();
                if (url != null) {
                    String groupTitle2 = this.channel.getGroupTitle();
                    if (groupTitle2 != null) {
                        Integer num = R.drawable.baseline_star_border_black_18dp;
                        channels.add(new ChannelInfo(number, name, url, groupTitle2, num));
                        // This only redraws views of this adapter, so the list view must already
                        // be bound to it for the new row to show.
                        this.owner.activity.getSearchTicketAdapter().notifyDataSetChanged();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
