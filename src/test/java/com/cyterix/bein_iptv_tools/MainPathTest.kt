/*
 * Runs the path from the login form to MainActivity: sign in as sam, wait until an activity is
 * requested, then build MainActivity from that exact intent. The checks are that its list has an
 * adapter and its bottom bar has five tabs.
 */
package com.cyterix.bein_iptv_tools

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's main path: sign in on the login screen, and the main screen opens. */
@RunWith(RobolectricTestRunner::class)
class MainPathTest {
    @Test
    fun signInOpensMainScreenWithListAndTabs() {
        startAsHost()
        seed("PorList", listOf("adult tv"))
        val login = Robolectric.buildActivity(login_Activity::class.java).setup().get()
        login.findViewById<EditText>(ViewIds.txtU).setText("sam")
        login.findViewById<EditText>(ViewIds.txtP).setText("secret1")
        login.findViewById<View>(ViewIds.bt_login).performClick()
        var started: Intent? = null
        waitFor("MainActivity to start") { shadowOf(login).nextStartedActivity?.also { started = it } != null }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)

        // Built from the captured intent, so MainActivity receives whatever extras the login
        // screen put in it.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        idleMain()
        assertNotNull(main.findViewById<ListView>(ViewIds.lv).adapter)
        assertEquals(5, main.findViewById<BottomNavigationView>(ViewIds.bnav).menu.size())
    }
}
