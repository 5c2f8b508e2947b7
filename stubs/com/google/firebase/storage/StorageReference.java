// Stand-in for Firebase Storage: an object in a bucket, kept as the file
// java.io.tmpdir/<bucket>/<path>, whose download URL is that file's file:// Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageReference {
    private final String bucket;
    /** Segments joined with "/", no leading or trailing "/"; "" for the bucket's root. */
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The reference at a relative path; "/" separates segments. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(segment);
            }
        }
        return new StorageReference(bucket, joined.toString());
    }

    /**
     * Writes at once and returns a finished Task, not the SDK's UploadTask with its progress,
     * pause and cancel.
     */
    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        File file = file();
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot(new StorageMetadata(this)));
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new Exception("Object does not exist at location: gs://" + bucket + "/" + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(new File(System.getProperty("java.io.tmpdir"), bucket), path);
    }
}
