package com.google.firebase.database

/** Empties the database stand-in and drops its listeners, as a new process would find it. */
fun restartDatabase() = FirebaseDatabase.restart()
