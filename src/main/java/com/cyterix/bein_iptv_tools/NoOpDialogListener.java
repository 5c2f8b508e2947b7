/*
 * Dialog button handler that does nothing; the dialog still closes, so one shared instance serves
 * every such button.
 */
package com.cyterix.bein_iptv_tools;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener noOpListener = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
