package com.cyterix.bein_iptv_tools;

import kotlin.jvm.internal.Ref;

/**
 * Follows an upload result to its storage reference and requests the download URL.
 * ProfileImageUploadListener then saves it.
 */
final class ImageMetadataListener<TResult> implements b.b.b.a.g.g<b.b.c.f.I.a_2> {
   final login_Activity activity;
   final Ref.ObjectRef resultHolder;

   ImageMetadataListener(login_Activity activity, Ref.ObjectRef resultHolder) {
      this.activity = activity;
      this.resultHolder = resultHolder;
   }

   @Override
   public final void a(b.b.c.f.I.a_2 snap) {
      b.b.c.f.i metadata = snap.b();
      // A missing metadata or reference throws inside the listener and stops the chain.
      if (metadata == null) {
         throw new NullPointerException();
      }

      b.b.c.f.j reference = metadata.i();
      if (reference == null) {
         throw new NullPointerException();
      }

      b.b.b.a.g.k downloadTask = reference.b();
      downloadTask.a(new ProfileImageUploadListener(this));
   }
}
