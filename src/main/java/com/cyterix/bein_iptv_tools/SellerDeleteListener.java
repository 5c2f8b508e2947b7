/*
 * Finishes a pro server delete after the owner check. Everything is reached through the
 * ChannelMenuListener2 wrapper and back to the OptionsClickListener that built it: the fragment
 * for auth, the database and toasts, and the holder for the row item. The check is a single
 * comparison, and a refusal writes nothing.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * The pro twin of DeleteServerListener: handles the single read of IPTVsellers/<logo>/UID done
 * before a delete, and removes the record only when that UID is the signed-in user's.
 */
public final class SellerDeleteListener implements ValueEventListener {
    final ChannelMenuListener2 wrapper;

    SellerDeleteListener(ChannelMenuListener2 wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        ProServersFragment fragment = wrapper.getMenuHolder().owner.fragment;
        FirebaseUser currentUser = ProServersFragment.getAuth(fragment).getCurrentUser();
        // equals is called on the signed-in UID, so a missing stored UID (a null value) compares
        // false and gets the refusal toast; a signed-out user gets the same toast.
        if (currentUser != null && currentUser.getUid().equals(dataSnapshot.getValue())) {
            String logo = ((ChannelItem) wrapper.getMenuHolder().holder.element).getLogo();
            // removeValue deletes the whole IPTVsellers/<logo> record with all its children, not
            // just its UID.
            fragment.getDatabaseRef().child("IPTVsellers").child(logo).removeValue();
        } else {
            Toast.makeText(fragment.getContext(), "You cannot delete the Server.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a read failure the error message is shown and nothing is removed.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        Toast.makeText(wrapper.getMenuHolder().owner.fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
