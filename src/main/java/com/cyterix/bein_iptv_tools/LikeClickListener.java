/*
 * Starts a like toggle for the clicked server. It reads IPTVfree/<logo>/likes/<uid> for the
 * current user and passes the result to LikeListener, which then writes or removes the like. The
 * ChannelItem is taken from ref.element when the click happens, not when this listener was built.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;

import com.google.firebase.database.DatabaseReference;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class LikeClickListener implements View.OnClickListener {
    final ServersFragment.ServersAdapter holder;
    final Ref.ObjectRef ref;

    LikeClickListener(ServersFragment.ServersAdapter holder, Ref.ObjectRef ref) {
        this.holder = holder;
        this.ref = ref;
    }

    @Override
    public final void onClick(View it) {
        DatabaseReference database = holder.fragment.getDatabaseRef().child("IPTVfree");
        String logo = ((ChannelItem) ref.element).getLogo();
        if (logo != null) {
            DatabaseReference likeListRef = database.child(logo).child("likes");
            FirebaseAuth mAuth = ServersFragment.getAuth(holder.fragment);
            if (mAuth != null) {
                FirebaseUser currentUser = mAuth.getCurrentUser();
                if (currentUser != null) {
                    // A single-value read fires once per click, so each click does its own read
                    // and then its own write; no standing listener is left attached.
                    likeListRef.child(currentUser.getUid()).addListenerForSingleValueEvent(new LikeListener(this));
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
