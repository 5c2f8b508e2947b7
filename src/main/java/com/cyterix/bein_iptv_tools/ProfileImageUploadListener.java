package com.cyterix.bein_iptv_tools;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

final class ProfileImageUploadListener<TResult> implements OnSuccessListener<Uri> {
   final ImageMetadataListener metadataListener;

   ProfileImageUploadListener(ImageMetadataListener metadataListener) {
      this.metadataListener = metadataListener;
   }

   /**
    * Both values are stored under USERS/<uid> of the held user: the email first, then the
    * image URL. onProfileSaved runs only after both writes are issued.
    */
   @Override
   public final void onSuccess(Uri uri) {
      String imageUrl = uri.toString();
      DatabaseReference emailRef = this.metadataListener.activity.getDatabaseRef().child("USERS")
            .child(((FirebaseUser) this.metadataListener.resultHolder.element).getUid()).child("email");
      String email = ((FirebaseUser) this.metadataListener.resultHolder.element).getEmail();
      emailRef.setValue(email);
      DatabaseReference imageRef = this.metadataListener.activity.getDatabaseRef().child("USERS")
            .child(((FirebaseUser) this.metadataListener.resultHolder.element).getUid()).child("profileImage");
      imageRef.setValue(imageUrl);
      this.metadataListener.activity.onProfileSaved();
   }
}
