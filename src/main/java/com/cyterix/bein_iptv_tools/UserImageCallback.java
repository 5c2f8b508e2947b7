/*
 * Takes a database value as an image URL and has Picasso load it into the view's imgUser circle
 * image, resized to 50 by 50 pixels and center-cropped.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserImageCallback implements ValueEventListener {
   final View view;

   UserImageCallback(View view) {
      this.view = view;
   }

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      Picasso picasso = Picasso.get();
      // A missing value becomes the text "null", which is still passed to Picasso as the URL.
      String imageUrl = String.valueOf(snapshot.getValue());
      RequestCreator request = picasso.load(imageUrl);
      request.resize(50, 50);
      request.centerCrop();
      View myView = this.view;
      request.into((CircleImageView) myView.findViewById(R.id.imgUser));
   }

   @Override
   public void onCancelled(DatabaseError error) {
   }
}
