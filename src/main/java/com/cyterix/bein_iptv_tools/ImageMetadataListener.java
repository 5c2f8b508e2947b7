/*
 * After an upload succeeds, takes the uploaded file's storage reference from the snapshot metadata
 * and requests its download URL. ProfileImageUploadListener receives that URL along with this
 * listener, and reads the activity and resultHolder from it.
 */
package com.cyterix.bein_iptv_tools;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import kotlin.jvm.internal.Ref;

final class ImageMetadataListener<TResult> implements OnSuccessListener<UploadTask.TaskSnapshot> {
   final login_Activity activity;
   final Ref.ObjectRef resultHolder;

   ImageMetadataListener(login_Activity activity, Ref.ObjectRef resultHolder) {
      this.activity = activity;
      this.resultHolder = resultHolder;
   }

   @Override
   public final void onSuccess(UploadTask.TaskSnapshot snap) {
      StorageMetadata metadata = snap.getMetadata();
      // Missing metadata or a missing reference throws inside the success callback, so the
      // download URL is never requested.
      if (metadata == null) {
         throw new NullPointerException();
      }

      StorageReference reference = metadata.getReference();
      if (reference == null) {
         throw new NullPointerException();
      }

      Task downloadTask = reference.getDownloadUrl();
      downloadTask.addOnSuccessListener(new ProfileImageUploadListener(this));
   }
}
