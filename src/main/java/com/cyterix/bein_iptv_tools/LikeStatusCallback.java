/*
 * Colors a row's like icon when the current user has liked that row. The snapshot is expected to
 * hold one child per user id. If the signed-in user's id is among them, the likes image in that
 * row is tinted with the accent color. A failed read shows the database error as a long toast.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LikeStatusCallback implements ValueEventListener {

    // The fragment of either server list (ServersFragment or ProServersFragment)
    final Fragment fragment;
    final View myviewL3;

    LikeStatusCallback(Fragment fragment, View myviewL3) {
        this.fragment = fragment;
        this.myviewL3 = myviewL3;
    }

    @Override
    public void onDataChange(DataSnapshot result) {
        // Both fragments keep FirebaseAuth.getInstance() as their auth.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (result.hasChild(currentUser.getUid())) {
            try {
                ImageView likes = (ImageView) myviewL3.findViewById(R.id.likes);
                Context context = fragment.getContext();
                // The fragment may no longer be attached when the answer arrives; it then has no
                // context and the tint is skipped.
                if (context != null) {
                    // The tint list recolors the icon without changing its drawable.
                    ImageViewCompat.setImageTintList(likes,
                            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
                }
            } catch (Exception e) {
            }
        }

    }


    @Override
    public void onCancelled(DatabaseError error) {
        Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();

    }
}
