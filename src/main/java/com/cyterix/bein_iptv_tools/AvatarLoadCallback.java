/*
 * Once the value arrives from the database, loads it as an image URL into the activity's circular
 * selerimg view, cropped to 50 by 50 pixels. A cancelled read is ignored.
 */
package com.cyterix.bein_iptv_tools;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarLoadCallback implements ValueEventListener {

    final P_CommntActivity activity;

    AvatarLoadCallback(P_CommntActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot result) {

        RequestCreator request = Picasso.get().load(String.valueOf(result.getValue()));
        // resize must come before centerCrop, because Picasso will not center-crop without a
        // target size.
        request.resize(50, 50);
        request.centerCrop();
        request.into((CircleImageView) activity.getCachedView(R.id.selerimg));
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
