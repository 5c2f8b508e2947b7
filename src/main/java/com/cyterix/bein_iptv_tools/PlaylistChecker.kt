/*
 * Decides whether an M3U entry line matches none of the filter terms kept in the Firebase list at
 * PorList. The constructor attaches a PorListListener that keeps lines updated. Until the first
 * snapshot arrives, lines is null and every line counts as unlisted.
 */
package com.cyterix.bein_iptv_tools

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class PlaylistChecker {
    private val database: FirebaseDatabase
    private val reference: DatabaseReference
    var lines: ArrayList<String>? = null
    init {
        database = FirebaseDatabase.getInstance()
        reference = database.reference
        attachListener()
    }

    fun attachListener() {
        reference.child("PorList").addValueEventListener(PorListListener(this))
    }

    /**
     * Only the text before the first " http" is compared, case-insensitively. A term with a space
     * matches when its first two words both occur, for example "foo bar" matches "#EXTINF:-1,Bar
     * Foo TV"; any other term matches as a substring. Returns false on a match, and true on no
     * match, null lines or any exception.
     */
    fun isUnlisted(linem3u: String): Boolean {
        try {
            var found = false
            if (lines != null){
                for (porlist in lines!!){
                    val arrorig = linem3u.split(" http")
                    if (porlist.contains(" ")){
                        val arrpor = porlist.split(" ")
                        if (arrorig[0].toLowerCase().contains(arrpor[0].toLowerCase())) {
                            if (arrorig[0].toLowerCase().contains(arrpor[1].toLowerCase())) {
                                found=true
                                break
                            }
                        }
                    }else{
                        if (arrorig[0].toLowerCase().contains(porlist.toLowerCase())) {
                            found=true
                            break
                        }
                    }
                }
            }else throw NullPointerException("listpor")
            if (found){
                return false
            }
            return true
        }catch (e: Exception){
            return true
        }
    }

}
