/*
 * Copies one channel found by a playlist search into the activity's search list, but only if the
 * playlist checker reports the channel's group title as unlisted. The copy gets the star-border
 * icon, and the search adapter is then told to redraw.
 */
package com.cyterix.bein_iptv_tools;

import app.expiry.ChannelInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

final class AddItemTask implements Runnable {
   final PlaylistSearchTask owner;
   final ChannelInfo item;

   AddItemTask(PlaylistSearchTask owner, ChannelInfo item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void run() {
      // A null group title throws a NullPointerException before the checker is asked. Channels
      // whose group is listed are dropped without any notice.
      PlaylistChecker checker = this.owner.activity.getPlaylistChecker();
      String text = this.item.getGroupTitle();
      if(text == null) {
         Intrinsics.throwNpe();
      }

      if(checker.isUnlisted(text)) {
         ArrayList channels = this.owner.activity.getSearchTicketsList();
         Integer number = this.item.getNumber();
         String name = this.item.getName();
         text = this.item.getUrl();
         if(text == null) {
            Intrinsics.throwNpe();
         }

         String groupTitle = this.item.getGroupTitle();
         if(groupTitle == null) {
            Intrinsics.throwNpe();
         }

         // The copy keeps the number, name, url and group title and replaces the icon. A null url
         // or group title throws here instead of adding a row.
         ChannelInfo channel = new ChannelInfo(number, name, text, groupTitle, Integer.valueOf(R.drawable.baseline_star_border_black_18dp));
         channels.add(channel);
         this.owner.activity.getSearchTicketAdapter().notifyDataSetChanged();
      }

   }
}
