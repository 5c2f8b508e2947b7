// Stand-in for Firebase Storage, for running without Google's services: objects are files under
// the JVM temp folder (java.io.tmpdir/<bucket>/<path>).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** A reference from "gs://bucket" or "gs://bucket/path". */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://") || url.length() == "gs://".length()) {
            throw new IllegalArgumentException("Not a gs:// storage address: " + url);
        }
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return new StorageReference(rest, "");
        }
        return new StorageReference(rest.substring(0, slash), "").child(rest.substring(slash + 1));
    }
}
