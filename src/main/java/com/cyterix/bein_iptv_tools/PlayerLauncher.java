/*
 * Helpers for handing streams to an external player app. They provide a yes/no dialog that opens a
 * URL on yes, a launch of the player with the stream and extras, and a check of whether the
 * player's package is installed.
 */
package com.cyterix.bein_iptv_tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

// Helpers for the external Wuffy player
public final class PlayerLauncher {
    public final void showPlayerDialog(@NonNull Context context, @NonNull String Title, @NonNull String Message, @NonNull String url) {
        new AlertDialog.Builder(context)
                .setTitle(Title)
                .setMessage(Message)
                .setPositiveButton(android.R.string.yes, new OpenUrlDialogListener(url, context))
                .setNegativeButton(android.R.string.no, NoOpDialogListener.noOpListener)
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }

    public final void launchWuffyPlayer(@NonNull Context context, @NonNull String datatp, @NonNull String Title, @NonNull String uri) {

        Bundle bundle = new Bundle();
        // The caller picks the extra key for the stream, so the same launch can pass different
        // kinds of data under different keys.
        bundle.putString(datatp, uri);
        bundle.putString("name", Title);
        bundle.putString("adszone", "ca-app-pub-0000000000000000/0000000000");
        bundle.putInt("adstime", 30);
        try {
            Intent intent = new Intent();
            // The target is named by package and class, so if that app is missing, startActivity
            // throws and the catch runs.
            intent.setClassName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {

            // The toast is posted through a handler on the main looper so it shows even when this
            // runs off the UI thread.
            Handler h = new Handler(context.getMainLooper());
            h.post(new TooLargePlaylistToast(context));
        }
    }

    public final boolean isWuffyPlayerInstalled(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is how a missing app is detected.
            pm.getPackageInfo("co.wuffy.player", PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

}
