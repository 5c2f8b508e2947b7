/*
 * Handles the one-time database read that decides whether the signed-in user may post a server.
 * The snapshot is checked for a child keyed by the user's email text before '@'. If that child is
 * present, a new pushed entry under IPTVpending/Pro/<that key> gets the form's name, URL and
 * description, plus the user id and current time. A confirmation is then posted and the activity
 * finishes. Otherwise a not-owner toast is posted and nothing is written. A missing auth instance,
 * user or email throws a null-pointer exception.
 */
package com.cyterix.bein_iptv_tools;

import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// --- Firebase listener for the "are you the owner of this domain?" check -------
public final class PostServerListener implements ValueEventListener {
    /**
     * Submit task whose activity supplies the auth instance, the database root and the form
     * fields.
     */
    final SubmitServerTask owner;

    PostServerListener(SubmitServerTask submitServerTask) {
        this.owner = submitServerTask;
    }

    @Override
    public void onDataChange(DataSnapshot p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        FirebaseAuth mAuth = PostServer_Activity.getAuth(this.owner.activity);
        if (mAuth != null) {
            FirebaseUser user = mAuth.getCurrentUser();
            if (user != null) {
                String email = user.getEmail();
                if (email != null) {
                    // Example: an email of the form name@host gives the key name, which must be a
                    // direct child of the read snapshot.
                    if (p0.hasChild(StringsKt.split(email, new String[]{"@"}, false, 0).get(0))) {
                        // The pending entry is keyed by the same email prefix that passed the
                        // ownership check.
                        DatabaseReference proRef = this.owner.activity.getDbRef().child("IPTVpending").child("Pro");
                        FirebaseAuth mAuth1 = PostServer_Activity.getAuth(this.owner.activity);
                        if (mAuth1 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        FirebaseUser user1 = mAuth1.getCurrentUser();
                        if (user1 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String email1 = user1.getEmail();
                        if (email1 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // push() makes a child with a unique generated key, so each post adds a
                        // new entry and never overwrites an earlier one.
                        DatabaseReference pushRef = proRef.child(StringsKt.split(email1, new String[]{"@"}, false, 0).get(0)).push();
                        Intrinsics.checkExpressionValueIsNotNull(pushRef, "myRef.child(\"IPTVpending\u2026l!!.split(\"@\")[0]).push()");
                        DatabaseReference nameRef = pushRef.child("NameS");
                        // Form fields come from the activity's view cache; a missing view makes
                        // the null check throw before anything is written for that field.
                        EditText iptvname = (EditText) this.owner.activity.getCachedView(ViewIds.iptvname);
                        Intrinsics.checkExpressionValueIsNotNull(iptvname, "iptvname");
                        // Each child is written by its own setValue call, so name, URL,
                        // description, uid and time are separate writes.
                        nameRef.setValue(iptvname.getText().toString());
                        DatabaseReference urlRef = pushRef.child("UrlS");
                        EditText iptvlnk = (EditText) this.owner.activity.getCachedView(ViewIds.iptvlnk);
                        Intrinsics.checkExpressionValueIsNotNull(iptvlnk, "iptvlnk");
                        urlRef.setValue(iptvlnk.getText().toString());
                        DatabaseReference desRef = pushRef.child("DesS");
                        EditText iptvDes = (EditText) this.owner.activity.getCachedView(ViewIds.iptvDes);
                        Intrinsics.checkExpressionValueIsNotNull(iptvDes, "iptvDes");
                        desRef.setValue(iptvDes.getText().toString());
                        DatabaseReference uidRef = pushRef.child("UID");
                        FirebaseAuth mAuth2 = PostServer_Activity.getAuth(this.owner.activity);
                        if (mAuth2 != null) {
                            FirebaseUser user2 = mAuth2.getCurrentUser();
                            if (user2 != null) {
                                // The entry records the account uid, while the path uses only the
                                // email prefix.
                                uidRef.setValue(user2.getUid());
                                DatabaseReference timeRef = pushRef.child("TimeP");
                                Calendar instance = Calendar.getInstance();
                                Intrinsics.checkExpressionValueIsNotNull(instance, "Calendar.getInstance()");
                                // Time is stored as Date.toString() text in the device's default
                                // time zone, not as a number.
                                timeRef.setValue(instance.getTime().toString());
                                // The confirmation is queued to the UI thread before finish()
                                // closes the submit screen.
                                this.owner.activity.runOnUiThread(new ServerAddedRunnable(this));
                                this.owner.activity.finish();
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        // No child for the email prefix means the user is not treated as owner;
                        // only a toast follows.
                        this.owner.activity.runOnUiThread(new NotOwnerToastRunnable(this));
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
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onCancelled(DatabaseError p0) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
    }
}
