// Stand-in for Firebase Storage: the description of a stored object, naming its reference.
package com.google.firebase.storage;

/**
 * Lacks the SDK's size and content type.
 */
public class StorageMetadata {
    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }
}
