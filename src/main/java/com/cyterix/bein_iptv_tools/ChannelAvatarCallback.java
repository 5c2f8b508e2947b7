/*
 * Does the same image load as the activity avatar, but for one list row: the database value is
 * taken as an image URL and drawn into that row's circular selerimg view at 50 by 50 pixels. A
 * failed read shows the database error as a long toast.
 */
package com.cyterix.bein_iptv_tools;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChannelAvatarCallback implements ValueEventListener {

    // The fragment of either server list (ServersFragment or ProServersFragment)
    final Fragment fragment;
    final View myviewL3;

    ChannelAvatarCallback(Fragment fragment, View myviewL3) {
        this.fragment = fragment;
        this.myviewL3 = myviewL3;
    }

    @Override
    public void onDataChange(DataSnapshot result) {
        RequestCreator request = Picasso.get().load(String.valueOf(result.getValue()));
        request.resize(50, 50);
        request.centerCrop();
        // Looks the view up inside the row it was built for, not in the fragment's layout, so each
        // row gets its own image.
        request.into((CircleImageView) myviewL3.findViewById(R.id.selerimg));
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();

    }
}
