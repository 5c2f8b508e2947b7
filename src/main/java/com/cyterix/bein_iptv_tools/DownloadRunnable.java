/*
 * Downloads each playlist selected in MainActivity. If storage write permission is missing, it
 * only requests it. Otherwise it shows a WaitFragment and takes each selected file number's
 * ChannelInfo URL from the search list or the full list, depending on scan mode. It calls
 * downloadPlaylist for each one, then posts DownloadFinishedRunnable to remove the WaitFragment.
 */
package com.cyterix.bein_iptv_tools;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import app.expiry.ChannelInfo;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

final class DownloadRunnable implements Runnable {
    final MainActivity activity;

    DownloadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The permission request is asynchronous: this run ends, and MainActivity starts the
        // downloads again once the answer grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            this.activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.activity.getRequestCode());
            return;
        }

        // Both fragment runnables get this same WaitFragment, so the one removed at the end is the
        // one shown here.
        WaitFragment result = new WaitFragment();
        this.activity.runOnUiThread(new ShowFragmentRunnable(this, result));
        // Keys are file numbers passed to downloadPlaylist, and values are indexes into the ticket
        // list. Example: an entry 2 → 5 downloads the URL of item 5 as file 2.
        Iterator iter = this.activity.getGroupSelected().keySet().iterator();
        String str;
        while (iter.hasNext()) {
            Integer fileNum = (Integer) iter.next();
            // areEqual is false for a null scan mode, so null reads from getTicketsList just as
            // false does.
            if (Intrinsics.areEqual(this.activity.getScanMode(), true)) {
                String url = ((ChannelInfo) this.activity.getSearchTicketsList().get(((Number) this.activity.getGroupSelected().get(fileNum)).intValue()))
                        .getUrl();
                if (url != null) {
                    str = url;
                } else {
                    // A null URL throws here, which ends run before DownloadFinishedRunnable is
                    // posted.
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                str = ((ChannelInfo) this.activity.getTicketsList().get(((Number) this.activity.getGroupSelected().get(fileNum)).intValue()))
                        .getUrl();
                if (str == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

            Intrinsics.checkExpressionValueIsNotNull(fileNum, "fileNum");
            this.activity.downloadPlaylist(str, fileNum.intValue());
        }

        this.activity.runOnUiThread(new DownloadFinishedRunnable(this, result));
    }
}
