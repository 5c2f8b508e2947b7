// Stand-in for the Firebase Realtime Database client: a read position in the in-memory tree of
// FirebaseDatabase. Deliveries are posted to the main looper.
package com.google.firebase.database;

/**
 * Lacks the SDK's ordering and filtering methods, such as orderByChild and limitToFirst.
 */
public class Query {
    final FirebaseDatabase database;
    final String[] path;

    Query(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /** Delivers the data here once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    /** Delivers the data here now and again after every write that changes it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    /** Stops the deliveries to a listener added here, those already posted included. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
