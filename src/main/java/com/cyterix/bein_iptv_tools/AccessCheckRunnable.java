package com.cyterix.bein_iptv_tools;

import b.b.c.a.g_2;

import kotlin.text.StringsKt;

/**
 * Runs on a worker thread and sends all UI work through runOnUiThread.
 */
final class AccessCheckRunnable implements Runnable {
   final StartCheckClickListener owner;

   AccessCheckRunnable(StartCheckClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      WaitFragment waitFragment = new WaitFragment();
      this.owner.holder.this$0.runOnUiThread(new ShowWaitFragmentFromPage(this, waitFragment));
      check: {
         // The URL check is case-sensitive. URLs without "&type=m3u" go to IPTVpending/Free, but
         // only for items with the rsztrue or rsztruem icon. Any other item gets the server-error
         // toast instead.
         if (!StringsKt.contains(String.valueOf(this.owner.item.getUrl()), "&type=m3u", false)) {
            Integer number = this.owner.item.getNumber();
            if (number == null || number != R.drawable.rsztrue) {
               number = this.owner.item.getNumber();
               if (number == null || number != R.drawable.rsztruem) {
                  this.owner.holder.this$0.runOnUiThread(new ServerErrorToast(this));
                  break check;
               }
            }

            // The new key is made before the listener is attached, so PendingChannelListener
            // receives it.
            g_2 newEntry = this.owner.holder.this$0.getMyRef().a("IPTVpending").a("Free").e();
            b.b.c.a.q pendingQuery = this.owner.holder.this$0.getMyRef().a("IPTVpending").a("Free");
            pendingQuery.a(new PendingChannelListener(this, newEntry));
         } else {
            freeSave: {
               // A URL with "&type=m3u" is saved to IPTVfree only when checkUrl passes and the
               // icon is rsztrue or rsztruem.
               if (this.owner.holder.this$0.checkUrl(String.valueOf(this.owner.item.getUrl()))) {
                  Integer number = this.owner.item.getNumber();
                  if (number == null || number != R.drawable.rsztrue) {
                     number = this.owner.item.getNumber();
                     if (number == null || number != R.drawable.rsztruem) {
                        // falls through to the toast below
                        break freeSave;
                     }
                  }

                  g_2 newEntry = this.owner.holder.this$0.getMyRef().a("IPTVfree").e();
                  b.b.c.a.q freeQuery = this.owner.holder.this$0.getMyRef().a("IPTVfree");
                  freeQuery.a(new FreeChannelListener(this, newEntry));
                  break check;
               }
            }

            // An rsztrue item that fails here gets no toast. Any other item gets ServerDownToast.
            Integer number = this.owner.item.getNumber();
            if (number == null || number != R.drawable.rsztrue) {
               this.owner.holder.this$0.runOnUiThread(new ServerDownToast(this));
            }
         }
      }

      // This is reached on every branch, so the wait fragment is always followed by this commit
      // runnable.
      this.owner.holder.this$0.runOnUiThread(new FragmentCommitRunnable(this, waitFragment));
   }
}
