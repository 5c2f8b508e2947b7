// Stand-in for the Firebase Realtime Database client: the callback that receives data from the
// in-memory tree of FirebaseDatabase (on the main thread).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * This stub never calls it.
     */
    void onCancelled(DatabaseError error);
}
