/*
 * Shared dialog click listener that does nothing; an AlertDialog button given INSTANCE only closes
 * the dialog.
 */
package com.cyterix.bein_iptv_tools;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
