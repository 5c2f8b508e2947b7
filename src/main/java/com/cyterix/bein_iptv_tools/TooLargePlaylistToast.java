/*
 * Runnable that shows a fixed long toast, so it can be posted to a handler on the main thread.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Context;
import android.widget.Toast;

final class TooLargePlaylistToast implements Runnable {

    final Context context;

    TooLargePlaylistToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, " Your playlist is too large to play .... ", Toast.LENGTH_LONG).show();
    }

}
