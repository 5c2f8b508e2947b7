package com.cyterix.bein_iptv_tools;

import android.view.View;

import app.expiry.ChannelInfo;

final class StartCheckClickListener implements View.OnClickListener {
   final MainActivity.TicketAdapter holder;
   final ChannelInfo item;

   StartCheckClickListener(MainActivity.TicketAdapter holder, ChannelInfo item) {
      this.holder = holder;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // The rewarded ad is shown only if isLoaded() reports ready. The check runs either way.
      if (MainActivity.getRewardedVideoAd(this.holder.activity).isLoaded()) {
         MainActivity.getRewardedVideoAd(this.holder.activity).show();
      }

      // Each click starts a separate thread, so repeated clicks run parallel checks.
      Thread thread = new Thread(new AccessCheckRunnable(this));
      thread.start();
   }
}
