// Stand-in for Firebase Authentication: a sign-in service kept in memory, for running without
// Google's services. The first sign-in of an address registers it with that password (and a new
// random uid); later sign-ins must give the same password. Accounts last as long as the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, FirebaseUser> users = new HashMap<String, FirebaseUser>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new Exception("The password must be at least 6 characters."));
        }
        FirebaseUser user = users.get(email);
        // Unlike the SDK, where an unknown address fails and only createUserWithEmailAndPassword
        // makes accounts, the first sign-in here creates one.
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email);
            users.put(email, user);
            passwords.put(email, password);
        } else if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid for this email address."));
        }
        currentUser = user;
        // The task is already complete, while the SDK's finishes only after the server answers.
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
