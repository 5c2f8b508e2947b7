package com.cyterix.bein_iptv_tools;

import android.net.Uri;

import b.b.c.a.g_2;

final class ProfileImageUploadListener<TResult> implements b.b.b.a.g.g<Uri> {
   final ImageMetadataListener metadataListener;

   ProfileImageUploadListener(ImageMetadataListener metadataListener) {
      this.metadataListener = metadataListener;
   }

   /**
    * Both values are stored under USERS/<k()> of the held auth result: the email first, then the
    * image URL. onProfileSaved runs only after both writes are issued.
    */
   @Override
   public final void a(Uri uri) {
      String imageUrl = uri.toString();
      g_2 emailRef = this.metadataListener.activity.getDatabaseRoot().a("USERS")
            .a(((com.google.firebase.auth.p) this.metadataListener.resultHolder.element).k()).a("email");
      String email = ((com.google.firebase.auth.p) this.metadataListener.resultHolder.element).h();
      emailRef.a((Object) email);
      g_2 imageRef = this.metadataListener.activity.getDatabaseRoot().a("USERS")
            .a(((com.google.firebase.auth.p) this.metadataListener.resultHolder.element).k()).a("profileImage");
      imageRef.a((Object) imageUrl);
      this.metadataListener.activity.onProfileSaved();
   }
}
