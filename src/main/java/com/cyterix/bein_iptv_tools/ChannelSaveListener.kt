package com.cyterix.bein_iptv_tools

import b.b.c.a.g_2
import java.util.Calendar

/**
 * Writes the channel into userRef only when no child of the snapshot already has the same UrlS.
 */
class ChannelSaveListener(val owner: AccessCheckRunnable, val userRef: g_2) : b.b.c.a.u {
    override fun a(snapshot: b.b.c.a.c_2) {
        var existData = false
        for (data in snapshot.a()) {
            val dataCast = data.e() as HashMap<String, String>

            val urlS = dataCast["UrlS"].toString()
            // Stored URLs are trimmed before comparing, but the new one is not. A child without
            // UrlS compares as "null".
            if (urlS.trim() == owner.owner.dbRef.e()) {
                existData = true
                break
            }
        }
        if (!existData) {
            userRef.a("NameS").a(owner.owner.dbRef.a() as Any?)
            userRef.a("UrlS").a(owner.owner.dbRef.e() as Any?)
            userRef.a("DesS").a(owner.owner.dbRef.b() as Any?)
            userRef.a("UID").a(MainActivity.getAuth(owner.owner.owner.mainActivity)!!.a()!!.k() as Any?)
            userRef.a("TimeP").a(Calendar.getInstance().time.toString() as Any)
            owner.owner.owner.mainActivity.runOnUiThread(ServerPendingToast(this))
        } else {
            owner.owner.owner.mainActivity.runOnUiThread(ServerExistsToast(this))
        }
    }

    /**
     * Errors are ignored, and no toast is shown.
     */
    override fun a(error: b.b.c.a.d_2) {}
}
