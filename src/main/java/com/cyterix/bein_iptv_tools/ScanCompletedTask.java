/*
 * Runnable that announces a finished scan. It shows a long toast, makes the search switcher
 * visible and tints the Stop and ScanServers icons with the botns color, reaching all views
 * through the activity held by the owning AddServerTask.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

final class ScanCompletedTask implements Runnable {
    final AddServerTask owner;

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, "Scan Completed Successfully", Toast.LENGTH_LONG)
                .show();
        // Views come from the activity's cached lookup; the casts require searchSwitcher to be a
        // TextView and both icons to be ImageViews.
        TextView textView = (TextView) owner.activity.findViewCached(ViewIds.searchSwitcher);
        textView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) owner.activity.findViewCached(ViewIds.Stop);
        ColorStateList tint = ColorStateList
                .valueOf(ContextCompat.getColor(this.owner.activity, R.color.botns));
        ImageViewCompat.setImageTintList(imageView, tint);
        ImageView imageView2 = (ImageView) owner.activity.findViewCached(ViewIds.ScanServers);
        ColorStateList tint2 = ColorStateList
                .valueOf(ContextCompat.getColor(this.owner.activity, R.color.botns));
        ImageViewCompat.setImageTintList(imageView2, tint2);
    }

    ScanCompletedTask(AddServerTask addServerTask) {
        this.owner = addServerTask;
    }
}
