package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

final class AdultContentToast implements Runnable {

    final MainActivity activity;
    final Ref.ObjectRef inputRef;

    /** @param activity MainActivity reference for Toast context
     *  @param inputRef reference holding the input text whose part before " http" is shown */
    AdultContentToast(MainActivity activity, Ref.ObjectRef inputRef) {
        this.activity = activity;
        this.inputRef = inputRef;
    }

    @Override
    public final void run() {
        // The input is read when the toast runs, so a later change to the reference shows the
        // newer text.
        String input = (String) inputRef.element;

        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(
                activity,
                "your Server Contain adult channel call: " + StringsKt.split(input, new String[]{" http"}, false, 0).get(0),
                1
        ).show();
    }
}
