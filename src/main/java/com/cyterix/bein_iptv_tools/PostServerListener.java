package com.cyterix.bein_iptv_tools;

import android.widget.EditText;

import b.b.c.a.g_2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Calendar;

// --- Firebase listener for the "are you the owner of this domain?" check -------
public final class PostServerListener implements b.b.c.a.u {
    final SubmitServerTask owner;

    PostServerListener(SubmitServerTask submitServerTask) {
        this.owner = submitServerTask;
    }

    /**
     * Runs when the ownership lookup answers. If the check on p0 passes for element 0 of the '@'
     * result for the email, a record with NameS, UrlS, DesS, UID and TimeP goes under
     * IPTVpending/Pro/<that element> and the screen closes. Otherwise only the not-owner toast is
     * shown.
     */
    @Override
    public void a(b.b.c.a.c_2 p0) {
        c.d.b.d_2.b(p0, "p0");
        FirebaseAuth mAuth = PostServer_Activity.getAuth(this.owner.activity);
        // A missing auth, user or email does not fall through quietly; every such branch ends in
        // throw null.
        if (mAuth != null) {
            FirebaseUser user = mAuth.a();
            if (user != null) {
                String email = user.h();
                if (email != null) {
                    if (p0.b((String) c.h.e_2.a(email, new String[]{"@"}, false, 0, 6, (Object) null).get(0))) {
                        g_2 proRef = this.owner.activity.getDbRef().a("IPTVpending").a("Pro");
                        // Auth, user and email are fetched a second time, not reused. The key
                        // written therefore matches the one checked only while the same account
                        // stays signed in.
                        FirebaseAuth mAuth1 = PostServer_Activity.getAuth(this.owner.activity);
                        if (mAuth1 == null) {
                            c.d.b.d_2.a();
                            throw null;
                        }
                        FirebaseUser user1 = mAuth1.a();
                        if (user1 == null) {
                            c.d.b.d_2.a();
                            throw null;
                        }
                        String email1 = user1.h();
                        if (email1 == null) {
                            c.d.b.d_2.a();
                            throw null;
                        }
                        g_2 pushRef = proRef.a((String) c.h.e_2.a(email1, new String[]{"@"}, false, 0, 6, (Object) null).get(0)).e();
                        c.d.b.d_2.a((Object) pushRef, "myRef.child(\"IPTVpending\u2026l!!.split(\"@\")[0]).push()");
                        g_2 nameRef = pushRef.a("NameS");
                        EditText iptvname = (EditText) this.owner.activity.findCachedViewById(ViewIds.iptvname);
                        c.d.b.d_2.a((Object) iptvname, "iptvname");
                        // Field values are stored as the raw text of the edit fields, untrimmed;
                        // an empty field is stored as "".
                        nameRef.a((Object) iptvname.getText().toString());
                        g_2 urlRef = pushRef.a("UrlS");
                        EditText iptvlnk = (EditText) this.owner.activity.findCachedViewById(ViewIds.iptvlnk);
                        c.d.b.d_2.a((Object) iptvlnk, "iptvlnk");
                        urlRef.a((Object) iptvlnk.getText().toString());
                        g_2 desRef = pushRef.a("DesS");
                        EditText iptvDes = (EditText) this.owner.activity.findCachedViewById(ViewIds.iptvDes);
                        c.d.b.d_2.a((Object) iptvDes, "iptvDes");
                        desRef.a((Object) iptvDes.getText().toString());
                        g_2 uidRef = pushRef.a("UID");
                        FirebaseAuth mAuth2 = PostServer_Activity.getAuth(this.owner.activity);
                        if (mAuth2 != null) {
                            FirebaseUser user2 = mAuth2.a();
                            if (user2 != null) {
                                uidRef.a((Object) user2.k());
                                g_2 timeRef = pushRef.a("TimeP");
                                // TimeP holds Date.toString() in the device's default time zone,
                                // so as text it does not sort by time.
                                Calendar instance = Calendar.getInstance();
                                c.d.b.d_2.a((Object) instance, "Calendar.getInstance()");
                                timeRef.a((Object) instance.getTime().toString());
                                // The success toast is queued on the UI thread before finish(), so
                                // closing the screen does not stop it from being queued.
                                this.owner.activity.runOnUiThread(new ServerAddedRunnable(this));
                                this.owner.activity.finish();
                            } else {
                                c.d.b.d_2.a();
                                throw null;
                            }
                        } else {
                            c.d.b.d_2.a();
                            throw null;
                        }
                    } else {
                        this.owner.activity.runOnUiThread(new NotOwnerToastRunnable(this));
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
            c.d.b.d_2.a();
            throw null;
        }
    }

    /**
     * This callback only checks its argument. Any outcome that arrives here leaves the form open
     * with no message.
     */
    @Override
    public void a(b.b.c.a.d_2 p0) {
        c.d.b.d_2.b(p0, "p0");
    }
}
