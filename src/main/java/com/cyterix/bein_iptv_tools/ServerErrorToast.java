/*
 * Posted to the UI thread by AccessCheckRunnable when a link without the m3u marker has neither
 * accepted drawable number; the toast is long.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

final class ServerErrorToast implements Runnable {
   final AccessCheckRunnable checkRunnable;

   ServerErrorToast(AccessCheckRunnable checkRunnable) {
      this.checkRunnable = checkRunnable;
   }

   @Override
   public final void run() {
      String message = "The Server does not work.";
      Toast.makeText(this.checkRunnable.owner.holder.activity, message, Toast.LENGTH_LONG).show();
   }
}
