/*
 * Runs on the UI thread to add one channel found by a playlist search to the activity's result
 * list and rebind the list view. A channel is kept only when the playlist checker reports its
 * group title as unlisted. A new entry is built from the channel's number, name, URL and group
 * title, with a star-outline icon. A null group title or URL throws a null-pointer exception
 * instead of skipping the channel.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.ListView;

import app.expiry.ChannelInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

// --- Adds a discovered server to list, with UI refresh ------------------
final class AddServerToListRunnable implements Runnable {
    /**
     * Channel found by the search; its fields are copied into a new entry, and this object is not
     * added itself.
     */
    final ChannelInfo channel;
    final PlaylistSearchTask owner;

    AddServerToListRunnable(PlaylistSearchTask playlistSearchTask, ChannelInfo channelInfo) {
        this.owner = playlistSearchTask;
        this.channel = channelInfo;
    }

    @Override
    public final void run() {
        PlaylistChecker checker = this.owner.activity.getPlaylistChecker();
        String groupTitle = this.channel.getGroupTitle();
        if (groupTitle != null) {
            // Channels whose group title is not reported as unlisted are dropped with no UI
            // change.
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
                        // A missing lv view makes the check below throw; setting the adapter again
                        // makes the list view rebuild its rows from the grown list.
                        ListView lv = (ListView) this.owner.activity.findViewCached(ViewIds.lv);
                        Intrinsics.checkExpressionValueIsNotNull(lv, "lv");
                        lv.setAdapter(this.owner.activity.getSearchTicketAdapter());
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
