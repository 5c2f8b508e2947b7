// Stand-in for Firebase Storage: holds the snapshot type of a finished upload
// (StorageReference.putBytes).
package com.google.firebase.storage;

/**
 * Not a Task here, unlike the SDK's.
 */
public class UploadTask {
    private UploadTask() {
    }

    public static class TaskSnapshot {
        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
