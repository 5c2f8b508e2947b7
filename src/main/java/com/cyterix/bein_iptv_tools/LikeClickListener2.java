/*
 * On a tap, builds the path of the signed-in user's like under the listing, reads it once, and
 * lets ToggleLikeListener flip it from the value read; a read error only shows a toast.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * The like button of a pro server row: the pro twin of LikeClickListener and LikeListener. It reads
 * the signed-in user's entry under IPTVsellers/<logo>/likes once and toggles it.
 */
final class LikeClickListener2 implements View.OnClickListener {
    final ProServersFragment.ServerListAdapter holder;
    /**
     * Holds the row's ChannelItem; its logo is the listing's key in the database.
     */
    final Ref.ObjectRef ref;

    LikeClickListener2(ProServersFragment.ServerListAdapter holder, Ref.ObjectRef ref) {
        this.holder = holder;
        this.ref = ref;
    }

    @Override
    public final void onClick(View it) {
        // The listing is keyed by its logo under "IPTVsellers"; a null logo or a missing user
        // throws before any read is made, as in LikeClickListener.
        String logo = ((ChannelItem) ref.element).getLogo();
        FirebaseAuth mAuth = ProServersFragment.getAuth(holder.fragment);
        if (logo == null || mAuth == null || mAuth.getCurrentUser() == null) {
            // throwNpe throws a NullPointerException, so the line after it is never reached.
            Intrinsics.throwNpe();
            throw null;
        }
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Path IPTVsellers/<logo>/likes/<uid>: one entry per user, so each user holds at most one
        // like per listing.
        DatabaseReference userLikeRef = holder.fragment.getDatabaseRef().child("IPTVsellers").child(logo).child("likes").child(currentUser.getUid());
        // A single-value listener fires once and then detaches, so later changes to this like do
        // not toggle it again.
        userLikeRef.addListenerForSingleValueEvent(new ToggleLikeListener(userLikeRef));
    }

    /**
     * Toggles the like just read: a value that reads "1" is removed, anything else (a missing
     * value included) becomes 1.
     */
    final class ToggleLikeListener implements ValueEventListener {
        /**
         * The same reference the read was made on, so the write goes back to exactly that user's
         * entry.
         */
        final DatabaseReference userLikeRef;

        ToggleLikeListener(DatabaseReference userLikeRef) {
            this.userLikeRef = userLikeRef;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // String.valueOf turns a missing value into "null" and a stored number 1 into "1", so
            // a missing like is set and an existing one removed.
            if (Intrinsics.areEqual(String.valueOf(dataSnapshot.getValue()), "1")) {
                // Removing the entry, rather than writing another value, leaves no key for this
                // user under likes.
                userLikeRef.removeValue();
            } else {
                userLikeRef.setValue(Integer.valueOf(1));
            }
        }

        /**
         * On a read failure the error message is shown and no like changes.
         */
        @Override
        public void onCancelled(DatabaseError error) {
            Toast.makeText(holder.fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
