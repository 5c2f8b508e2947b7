/*
 * Replaces the owning PlaylistChecker's lines with each new snapshot of the list; a cancelled
 * listen is ignored and the last list stays in place.
 */
package com.cyterix.bein_iptv_tools

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PorListListener(private val owner: PlaylistChecker) : ValueEventListener {
    override fun onDataChange(p0: DataSnapshot) {
        owner.lines = p0.value as ArrayList<String>
    }
    override fun onCancelled(p0: DatabaseError) { }
}
