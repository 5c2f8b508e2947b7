/*
 * Completes the like toggle started by LikeClickListener. If the current value at likes/<uid> is 1
 * it removes that entry, and otherwise it writes 1. Both branches rebuild the same
 * IPTVfree/<logo>/likes path from the outer listener's fragment and item, and both throw if the
 * logo, the auth object or the current user is null. A cancelled read shows the error message in a
 * long toast.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kotlin.jvm.internal.Intrinsics;

public final class LikeListener implements ValueEventListener {
    final LikeClickListener outer;

    LikeListener(LikeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
        // The value is compared as text, so a stored number 1 and the string "1" both count as
        // liked. A missing entry becomes "null" and takes the else branch, and so does any other
        // value, such as 2.
        if (Intrinsics.areEqual(String.valueOf(dataSnapshot.getValue()), "1")) {
            DatabaseReference database = outer.holder.fragment.getDatabaseRef().child("IPTVfree");
            String logo = ((ChannelItem) outer.ref.element).getLogo();
            if (logo != null) {
                DatabaseReference likeListRef = database.child(logo).child("likes");
                FirebaseAuth mAuth = ServersFragment.getAuth(outer.holder.fragment);
                if (mAuth != null) {
                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    if (currentUser != null) {
                        // The entry is deleted rather than set to 0, so a user who unliked has no
                        // child under likes.
                        likeListRef.child(currentUser.getUid()).removeValue();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // The not-liked branch, which also covers a missing entry; ref.element and auth are
            // read again here, when the callback runs.
            DatabaseReference database = outer.holder.fragment.getDatabaseRef().child("IPTVfree");
            String logo = ((ChannelItem) outer.ref.element).getLogo();
            if (logo != null) {
                DatabaseReference likeListRef = database.child(logo).child("likes");
                FirebaseAuth mAuth = ServersFragment.getAuth(outer.holder.fragment);
                if (mAuth != null) {
                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    if (currentUser != null) {
                        // Not liked: 1 is written under the user's uid, so "likes" holds at most
                        // one entry per user.
                        likeListRef.child(currentUser.getUid()).setValue(Integer.valueOf(1));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Toast.makeText(outer.holder.fragment.getContext(), p0.getMessage(), Toast.LENGTH_LONG).show();
    }
}
