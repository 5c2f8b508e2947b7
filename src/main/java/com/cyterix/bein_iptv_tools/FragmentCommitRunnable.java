/*
 * Removes the wait fragment that AccessCheckRunnable showed, through a new transaction on the
 * activity's support fragment manager; it is posted to the UI thread as the last step of every
 * check.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.FragmentTransaction;

final class FragmentCommitRunnable implements Runnable {
   final AccessCheckRunnable checkRunnable;
   final WaitFragment fragment;

   FragmentCommitRunnable(AccessCheckRunnable checkRunnable, WaitFragment fragment) {
      this.checkRunnable = checkRunnable;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      FragmentTransaction transaction = this.checkRunnable.owner.holder.activity.getSupportFragmentManager().beginTransaction();
      transaction.remove(this.fragment);
      transaction.commit();
   }
}
