/*
 * A Firebase value listener that clears the host activity's comments list, refills it from the
 * snapshot's children, and then tells the adapter to redraw.
 */
package com.cyterix.bein_iptv_tools

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Rebuilds the activity's comments list, adding at most one Comment per child.
 */
class ChannelListListener(val host: CommentsLoader) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Any exception, such as a child that is not a string map or a value with no "@", ends the
        // loop quietly and keeps the Comments added so far.
        try {
            host.activity.comments.clear()
            for (data in snapshot.children) {
                val fetchedItems = data.value as HashMap<String, String>
                // only the first entry of each child is read
                for (item in fetchedItems.keys) {
                    val description = fetchedItems[item]!!
                    // With value "a@b@c", the Comment gets "a" and "b", and the rest is dropped.
                    val columns = description.split("@")
                    host.activity.comments.add(Comment(item, columns[0], columns[1]))
                    break
                }
            }
        } catch (ex: Exception) {
        } finally {
            try{
                // This runs even after a failure, so the list on screen matches what was added; a
                // null adapter is caught here.
                host.activity.adapter!!.notifyDataSetChanged()

            }catch (ex: Exception) {

            }
        }

    }

    override fun onCancelled(error: DatabaseError) {
    }
}
