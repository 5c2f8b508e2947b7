/*
 * Runs on a worker thread to check a channel item and, if it is accepted, queue a database write.
 * It shows a wait fragment, then branches on whether the item URL contains "&type=m3u". Other
 * links with an accepted drawable number go under IPTVpending/Free. m3u links that pass checkUrl
 * and have an accepted number go under IPTVfree. The rest get a toast, and every path ends by
 * removing the wait fragment.
 */
package com.cyterix.bein_iptv_tools;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import kotlin.text.StringsKt;

public final class AccessCheckRunnable implements Runnable {
   final StartCheckClickListener owner;

   AccessCheckRunnable(StartCheckClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      WaitFragment waitFragment = new WaitFragment();
      // This goes through the UI thread because run executes on a worker, and the same instance is
      // the one removed at the end.
      this.owner.holder.activity.runOnUiThread(new ShowWaitFragmentFromPage(this, waitFragment));
      check: {
         // The test is case-sensitive, and String.valueOf turns a null URL into the text "null",
         // which sends it down this branch.
         if (!StringsKt.contains(String.valueOf(this.owner.item.getUrl()), "&type=m3u", false)) {
            Integer number = this.owner.item.getNumber();
            // Only the rsztrue and rsztruem numbers go on; a null number counts as neither.
            if (number == null || number != R.drawable.rsztrue) {
               number = this.owner.item.getNumber();
               if (number == null || number != R.drawable.rsztruem) {
                  this.owner.holder.activity.runOnUiThread(new ServerErrorToast(this));
                  break check;
               }
            }

            // The new key is made before the listener is attached, so ChannelSaveListener
            // receives it.
            DatabaseReference newEntry = this.owner.holder.activity.getMyRef().child("IPTVpending").child("Free").push();
            Query pendingQuery = this.owner.holder.activity.getMyRef().child("IPTVpending").child("Free");
            pendingQuery.addListenerForSingleValueEvent(new ChannelSaveListener(this, newEntry));
         } else {
            freeSave: {
               if (this.owner.holder.activity.checkUrl(String.valueOf(this.owner.item.getUrl()))) {
                  Integer number = this.owner.item.getNumber();
                  if (number == null || number != R.drawable.rsztrue) {
                     number = this.owner.item.getNumber();
                     if (number == null || number != R.drawable.rsztruem) {
                        // falls through to the toast below
                        break freeSave;
                     }
                  }

                  DatabaseReference newEntry = this.owner.holder.activity.getMyRef().child("IPTVfree").push();
                  Query freeQuery = this.owner.holder.activity.getMyRef().child("IPTVfree");
                  freeQuery.addListenerForSingleValueEvent(new UserSaveCallback(this, newEntry));
                  break check;
               }
            }

            // Reached when checkUrl fails or the number is neither id; a rsztrue item that fails
            // checkUrl ends with no toast.
            Integer number = this.owner.item.getNumber();
            if (number == null || number != R.drawable.rsztrue) {
               this.owner.holder.activity.runOnUiThread(new ServerDownToast(this));
            }
         }
      }

      // Every path reaches this line, but the database listeners above fire later, so the wait
      // fragment can be gone before they run.
      this.owner.holder.activity.runOnUiThread(new FragmentCommitRunnable(this, waitFragment));
   }
}
