/*
 * Scans a snapshot of saved servers for one whose UrlS matches the current item's url, and writes
 * a new record under userRef only when none matches. The result is shown as a toast posted with
 * runOnUiThread on the holder's activity.
 */
package com.cyterix.bein_iptv_tools

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.util.Calendar

class ChannelSaveListener(@JvmField val owner: AccessCheckRunnable, val userRef: DatabaseReference) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        var existData = false
        for (data in snapshot.children) {
            val dataCast = data.value as HashMap<String, String>

            // A missing UrlS becomes the text "null" and never matches. Trim applies only to the
            // stored value, not to the item's url.
            val urlS = dataCast["UrlS"].toString()
            if (urlS.trim() == owner.owner.item.url) {
                existData = true
                break
            }
        }
        if (!existData) {
            // These are five separate setValue writes: NameS gets groupTitle, UrlS gets url, DesS
            // gets name, UID gets the signed-in user's uid, and TimeP gets the current time as
            // text.
            userRef.child("NameS").setValue(owner.owner.item.groupTitle)
            userRef.child("UrlS").setValue(owner.owner.item.url)
            userRef.child("DesS").setValue(owner.owner.item.name)
            userRef.child("UID").setValue(MainActivity.getAuth(owner.owner.holder.activity)!!.currentUser!!.uid)
            userRef.child("TimeP").setValue(Calendar.getInstance().time.toString())
            owner.owner.holder.activity.runOnUiThread(ServerPendingToast(this))
        } else {
            owner.owner.holder.activity.runOnUiThread(ServerExistsToast(this))
        }
    }

    override fun onCancelled(error: DatabaseError) {}
}
