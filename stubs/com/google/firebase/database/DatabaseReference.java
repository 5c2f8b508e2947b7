// Stand-in for the Firebase Realtime Database client: a place in the in-memory tree of
// FirebaseDatabase that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DatabaseReference extends Query {
    /** Push key characters, in ascending character order, so keys compare like their numbers. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastTime;
    private static long counter = new Random().nextLong() >>> 8;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path);
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** The reference at a relative path; "/" separates segments. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("child path is null");
        }
        // The segments are not checked here, while the SDK throws for '.', '#', '$', '[' or ']' in
        // a path.
        List<String> segments = new ArrayList<String>(Arrays.asList(path));
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(database, segments.toArray(new String[0]));
    }

    /** A child with a new unique key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /** Stores String, Number, Boolean, Map or List here; null deletes. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        // The task is already complete, unlike the SDK's, which finishes when the server accepts
        // the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** 8 characters of the time in milliseconds, then 12 of a counter (both base 64). */
    private static synchronized String nextPushKey() {
        lastTime = Math.max(lastTime, System.currentTimeMillis());
        counter++;
        char[] key = new char[20];
        long time = lastTime;
        for (int i = 7; i >= 0; i--) {
            key[i] = KEY_CHARS.charAt((int) (time & 63));
            time >>>= 6;
        }
        long count = counter;
        for (int i = 19; i >= 8; i--) {
            key[i] = KEY_CHARS.charAt((int) (count & 63));
            count >>>= 6;
        }
        return new String(key);
    }
}
