/*
 * Decides whether the signed-in user may delete a server entry by comparing the snapshot's value
 * with that user's uid. On a match it removes the IPTVfree child keyed by the clicked item's logo.
 * It reaches the fragment, its database reference and the clicked ChannelItem through the
 * ItemMenuListener wrapper's holder chain. A cancelled read shows the database error message in a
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

public final class DeleteServerListener implements ValueEventListener {
    final ItemMenuListener wrapper;

    DeleteServerListener(ItemMenuListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Intrinsics.checkParameterIsNotNull(dataSnapshot, "p0");
        // A missing auth object or signed-in user throws here, so this listener only works while
        // someone is logged in.
        FirebaseAuth mAuth = ServersFragment.getAuth(wrapper.holder.holder.fragment);
        if (mAuth == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "mAuth!!.currentUser!!");
        // If the snapshot's value differs from the user's uid, nothing is removed and a toast
        // refuses the delete.
        if (Intrinsics.areEqual(currentUser.getUid(), dataSnapshot.getValue())) {
            DatabaseReference database = wrapper.holder.holder.fragment.getDatabaseRef().child("IPTVfree");
            // The item's logo is the child key of the server node, so a null logo throws instead
            // of deleting anything.
            String logo = ((ChannelItem) wrapper.holder.ref.element).getLogo();
            if (logo != null) {
                Intrinsics.checkExpressionValueIsNotNull(database.child(logo).removeValue(), "myRef.child(\"IPTVfree\").\u2026ytik.uid!!).removeValue()");
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Toast.makeText(wrapper.holder.holder.fragment.getContext(), "You cannot delete the Server.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancelled(DatabaseError p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Toast.makeText(wrapper.holder.holder.fragment.getContext(), p0.getMessage(), Toast.LENGTH_LONG).show();
    }
}
