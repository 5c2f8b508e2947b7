// Stand-in for the Firebase Realtime Database client: the error a listener is cancelled with. The
// in-memory tree never refuses a read, so none is made by the stand-in itself.
package com.google.firebase.database;

/**
 * Only a message is kept, while the SDK's class also has an error code.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
