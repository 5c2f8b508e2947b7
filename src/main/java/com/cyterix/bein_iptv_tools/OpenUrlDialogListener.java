/*
 * Dialog button handler that opens its stored URL in whatever app handles a view intent.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements DialogInterface.OnClickListener {

    final String url;
    final Context context;

    OpenUrlDialogListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets the activity start even when the stored context is not an activity. The
        // other two flags keep it out of recent apps and bring an existing instance forward.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

}
