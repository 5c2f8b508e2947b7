package com.cyterix.bein_iptv_tools;

import android.view.View;

import b.b.c.a.g_2;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Starts a like toggle by reading the user's entry under the listing's "likes". The change itself
 * is left to LikeListener.
 */
final class LikeClickListener implements View.OnClickListener {
    final ServersFragment.ServersAdapter holder;
    final c.d.b.g ref;

    LikeClickListener(ServersFragment.ServersAdapter holder, c.d.b.g ref) {
        this.holder = holder;
        this.ref = ref;
    }

    @Override
    public final void onClick(View it) {
        g_2 database = holder.fragment.getDatabaseRef().a("IPTVfree");
        // The listing is keyed by its logo under "IPTVfree". A null logo stops before any read is
        // made.
        String logo = ((ChannelItem) ref.a).getLogo();
        if (logo != null) {
            g_2 likeListRef = database.a(logo).a("likes");
            FirebaseAuth mAuth = ServersFragment.getAuth(holder.fragment);
            if (mAuth != null) {
                com.google.firebase.auth.p currentUser = mAuth.a();
                if (currentUser != null) {
                    likeListRef.a(currentUser.k()).a(new LikeListener(this));
                } else {
                    c.d.b.d_2.a();
                    throw null;
                }

            } else {
                c.d.b.d_2.a();
                throw null;
            }
        } else {
            c.d.b.d_2.a();
            throw null;
        }
    }
}
