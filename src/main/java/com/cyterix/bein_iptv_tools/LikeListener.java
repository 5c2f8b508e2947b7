package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

import b.b.c.a.g_2;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Toggles the signed-in user's like on a free listing, based on the value just read.
 */
public final class LikeListener implements b.b.c.a.u {
    final LikeClickListener outer;

    LikeListener(LikeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void a(b.b.c.a.c_2 dataSnapshot) {
        c.d.b.d_2.b(dataSnapshot, "p0");
        // The value is compared as text, so only a value that reads "1" counts as liked. Anything
        // else, a missing value included, counts as not liked.
        if (c.d.b.d_2.a((Object) String.valueOf(dataSnapshot.e()), (Object) "1")) {
            g_2 database = outer.holder.fragment.getDatabaseRef().a("IPTVfree");
            String logo = ((ChannelItem) outer.ref.a).getLogo();
            if (logo != null) {
                g_2 likeListRef = database.a(logo).a("likes");
                FirebaseAuth mAuth = ServersFragment.getAuth(outer.holder.fragment);
                if (mAuth != null) {
                    com.google.firebase.auth.p currentUser = mAuth.a();
                    if (currentUser != null) {
                        // Already liked: the user's entry is removed.
                        likeListRef.a(currentUser.k()).f();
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
        } else {
            g_2 database = outer.holder.fragment.getDatabaseRef().a("IPTVfree");
            String logo = ((ChannelItem) outer.ref.a).getLogo();
            if (logo != null) {
                g_2 likeListRef = database.a(logo).a("likes");
                FirebaseAuth mAuth = ServersFragment.getAuth(outer.holder.fragment);
                if (mAuth != null) {
                    com.google.firebase.auth.p currentUser = mAuth.a();
                    if (currentUser != null) {
                        // Not liked: 1 is written under the user's k(), so "likes" holds at most
                        // one entry per user.
                        likeListRef.a(currentUser.k()).a(Integer.valueOf(1));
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

    /**
     * On a read failure the error message is shown and no like changes.
     */
    @Override
    public void a(b.b.c.a.d_2 p0) {
        c.d.b.d_2.b(p0, "p0");
        Toast.makeText(outer.holder.fragment.j(), p0.b(), Toast.LENGTH_LONG).show();
    }
}
