/*
 * Handles one read of the IPTVfree list before a row is shared. It scans every child for a stored
 * UrlS that, trimmed, equals the item's URL. It then either writes five fields into the new key
 * userRef or reports a duplicate. The item comes from owner.owner.item and the activity from
 * owner.owner.holder.activity, so both must be set before the read returns. Both outcomes are
 * posted with runOnUiThread.
 */
package com.cyterix.bein_iptv_tools;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Map;

/**
 * ChannelSaveListener's twin for IPTVfree: writes the shared row into userRef (a new key under
 * IPTVfree) only when no child of the snapshot already has the same UrlS, then posts the added or
 * already-exists toast.
 */
final class UserSaveCallback implements ValueEventListener {
    final AccessCheckRunnable owner;
    final DatabaseReference userRef;

    UserSaveCallback(AccessCheckRunnable owner, DatabaseReference userRef) {
        this.owner = owner;
        this.userRef = userRef;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        boolean existData = false;
        for (DataSnapshot data : snapshot.getChildren()) {
            Map fields = (Map) data.getValue();
            // As in ChannelSaveListener, stored URLs are trimmed and a child without UrlS
            // compares as "null".
            String urlS = String.valueOf(fields.get("UrlS"));
            if (urlS.trim().equals(owner.owner.item.getUrl())) {
                existData = true;
                break;
            }
        }
        MainActivity activity = owner.owner.holder.activity;
        if (!existData) {
            // Field mapping: NameS takes the item's group title, UrlS its URL and DesS its name;
            // each setValue is a separate write.
            userRef.child("NameS").setValue(owner.owner.item.getGroupTitle());
            userRef.child("UrlS").setValue(owner.owner.item.getUrl());
            userRef.child("DesS").setValue(owner.owner.item.getName());
            // A signed-in user is a precondition here, as the UID is read from getCurrentUser()
            // without a null check.
            userRef.child("UID").setValue(MainActivity.getAuth(activity).getCurrentUser().getUid());
            // TimeP is the device's local time as Date.toString() text.
            userRef.child("TimeP").setValue(Calendar.getInstance().getTime().toString());
            activity.runOnUiThread(new ServerAddedToast(this));
        } else {
            activity.runOnUiThread(new DuplicateServerToast(this));
        }
    }

    /**
     * A refused read shows the database's message; nothing is written.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        MainActivity activity = owner.owner.holder.activity;
        activity.runOnUiThread(new ShowErrorRunnable(activity, new Exception(error.getMessage())));
    }
}
