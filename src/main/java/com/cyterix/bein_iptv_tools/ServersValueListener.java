/*
 * Receives every value of the watched servers node and rebuilds the fragment's servers list from
 * it. Each child becomes one ChannelItem: its plain fields are collected as strings, and its likes
 * and coments subtrees are only counted. Both counts are packed with the description and user id
 * into a "***"-separated title, which ServersAdapter.getView splits again. A header item goes
 * first, the adapter is notified after each added row, and the progress bar is hidden at the end.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServersValueListener implements ValueEventListener {
    final ServerLoadRunnable parent;

    ServersValueListener(ServerLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDataChange(DataSnapshot p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");

        try {
            this.parent.fragment.getServers().clear();
            // Clearing first keeps one copy of each server across repeated calls, and the header
            // item lands at position 0 on every refill.
            this.parent.fragment.getServers().add(new ChannelItem(null, null, null, null, null, null, null, false, null));
            Iterator iter = p0.getChildren().iterator();

            while (iter.hasNext()) {
                HashMap kv = new HashMap();
                DataSnapshot t = (DataSnapshot) iter.next();
                Intrinsics.checkExpressionValueIsNotNull(t, "t");
                Iterator iter2 = t.getChildren().iterator();

                while (iter2.hasNext()) {
                    DataSnapshot tt = (DataSnapshot) iter2.next();
                    Intrinsics.checkExpressionValueIsNotNull(tt, "tt");
                    // Case-sensitive match: only children named exactly likes or coments are
                    // skipped here.
                    if (!StringsKt.equals(tt.getKey(), "coments", false) && !StringsKt.equals(tt.getKey(), "likes", false)) {
                        // Keys and values pass through String.valueOf, so a null value is stored
                        // as the text "null".
                        kv.put(String.valueOf(tt.getKey()), String.valueOf(tt.getValue()));
                    }
                }

                DataSnapshot countSnapshot = t.child("likes");
                Intrinsics.checkExpressionValueIsNotNull(countSnapshot, "t.child(\"likes\")");
                long likescount = countSnapshot.getChildrenCount();
                countSnapshot = t.child("coments");
                Intrinsics.checkExpressionValueIsNotNull(countSnapshot, "t.child(\"coments\")");
                long comentscount = countSnapshot.getChildrenCount();
                // Example: DesS "Fast", two likes, no comments and UID "u7" give the title
                // "Fast***2***0***u7". A missing field reads as null and is written as "null", and
                // the child's own key is the last argument.
                this.parent.fragment.getServers().add(new ChannelItem(1, Integer.valueOf(R.drawable.baseline_delete_black_18dp), String.valueOf(kv.get("UrlS")), String.valueOf(kv.get("NameS")), kv.get("DesS") + "***" + likescount + "***" + comentscount + "***" + kv.get("UID"),
                        String.valueOf(kv.get("TimeP")), Integer.valueOf(R.drawable.baseline_star_border_black_18dp), this.parent.showAd, String.valueOf(t.getKey())));
                BaseAdapter adapter = this.parent.fragment.getAdapter();
                if (adapter != null) {
                    // Called once per child, so the list updates row by row.
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

            Activity activity = this.parent.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new HideProgressRunnable2(this));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onCancelled(DatabaseError p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        // Shows the database error message in a long toast.
        Toast.makeText(this.parent.fragment.getContext(), p0.getMessage(), Toast.LENGTH_LONG).show();
    }
}
