package com.cyterix.bein_iptv_tools;

import android.widget.Toast;

import b.b.c.a.g_2;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Handles the single read done before a delete. Removal goes ahead only when the read value equals
 * the signed-in user's id.
 */
public final class DeleteServerListener implements b.b.c.a.u {
    final ItemMenuListener wrapper;

    DeleteServerListener(ItemMenuListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void a(b.b.c.a.c_2 dataSnapshot) {
        c.d.b.d_2.b(dataSnapshot, "p0");
        FirebaseAuth mAuth = ServersFragment.getAuth(wrapper.holder.holder.fragment);
        if (mAuth == null) {
            c.d.b.d_2.a();
            throw null;
        }
        com.google.firebase.auth.p currentUser = mAuth.a();
        if (currentUser == null) {
            c.d.b.d_2.a();
            throw null;
        }
        c.d.b.d_2.a(currentUser, "mAuth!!.currentUser!!");
        // If the snapshot's e() differs from the user's k(), nothing is removed and a toast
        // refuses the delete.
        if (c.d.b.d_2.a(currentUser.k(), dataSnapshot.e())) {
            g_2 database = wrapper.holder.holder.fragment.getDatabaseRef().a("IPTVfree");
            // The listing is addressed by its logo under "IPTVfree", so only free listings are
            // removed here.
            String logo = ((ChannelItem) wrapper.holder.ref.a).getLogo();
            if (logo != null) {
                c.d.b.d_2.a(database.a(logo).f(), "myRef.child(\"IPTVfree\").\u2026ytik.uid!!).removeValue()");
            } else {
                c.d.b.d_2.a();
                throw null;
            }
        } else {
            Toast.makeText(wrapper.holder.holder.fragment.j(), "You cannot delete the Server.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a read failure the error message is shown and nothing is removed.
     */
    @Override
    public void a(b.b.c.a.d_2 p0) {
        c.d.b.d_2.b(p0, "p0");
        Toast.makeText(wrapper.holder.holder.fragment.j(), p0.b(), Toast.LENGTH_LONG).show();
    }
}
