/*
 * Drives the free and pro server tabs of MainActivity against records seeded into the database.
 * Each test loops over both tabs: it seeds rows under the tab's node, opens the tab through the
 * bottom navigation and waits until the rows are laid out. It then works a row through its like
 * icon, comment button or popup menu, and checks the result both on screen and by reading the
 * database back. The database and the signed-in user are set once per test and shared by both loop
 * passes, so the second pass sees what the first left behind, such as a saved row with the same
 * URL.
 */
package com.cyterix.bein_iptv_tools

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.support.design.widget.BottomNavigationView
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The free and pro server tabs (IPTVfree / IPTVsellers), their row menus, likes and the comments screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, so an avatar check sees the seeded picture
class ServersTest {
    /**
     * Ties a tab's database node to its bottom-navigation item, its ListView and the header text
     * that the list shows as row 0. The header must match character for character, trailing spaces
     * included.
     */
    private class Tab(val node: String, val item: Int, val list: Int, val header: String)

    private val tabs = listOf(
        Tab("IPTVfree", ViewIds.freeSrvrs, ViewIds.servers_lv, " Free IPTV Servers "),
        Tab("IPTVsellers", ViewIds.proSrvrs, ViewIds.proservers_lv, " Pro IPTV Servers  "))
    /**
     * Stored as TimeP in every record; the tab rows show it unchanged.
     */
    private val time = "Mon Jan 01 10:00:00 GMT 2024"

    /**
     * Every record gets its name plus " desc" as description, and the fixed time. Fields in more
     * are added after the defaults, so on a clash they win; the tests use this to add likes or
     * coments.
     */
    private fun record(node: String, key: String, uid: String, name: String, link: String, more: Map<String, Any> = mapOf()) =
        seed("$node/$key", mapOf("NameS" to name, "UrlS" to link, "DesS" to "$name desc", "UID" to uid, "TimeP" to time) + more)

    /** Selects the tab in the bottom navigation and waits for [rows] rows (header included) on screen. */
    private fun open(main: MainActivity, tab: Tab, rows: Int): ListView {
        main.findViewById<BottomNavigationView>(ViewIds.bnav).selectedItemId = tab.item
        idleMain()
        return main.findViewById<ListView>(tab.list).also { waitRows(it, rows) }
    }

    /**
     * Waits on both the adapter count and the laid-out child count, so getChildAt finds the rows
     * themselves and not only the data behind them.
     */
    private fun waitRows(list: ListView, rows: Int) =
        waitFor("$rows rows") { list.adapter?.count == rows && list.childCount == rows }

    /**
     * Clicks the row's option view to show its popup, fires the item with the given id on that
     * popup, and idles so that the action's posted work runs.
     */
    private fun menu(row: View, id: Int) {
        row.findViewById<View>(ViewIds.optiononli).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(id, 0)
        idleMain()
    }

    @Test
    fun tabsListTheirNodeWithCountsAvatarAndFollowChanges() {
        startAsHost()
        signIn("sam")
        seed("USERS/own1/profileImage", pngUrl("own1", Color.RED))
        val main = startMain()
        for (t in tabs) {
            // Two likes and one comment give the count text "2 Likes .1 Comments." checked below;
            // only the URL's text is used.
            record(t.node, "k1", "own1", "First ${t.node}", "http://127.0.0.1:9/a.m3u",
                mapOf("likes" to mapOf("u1" to 1, "u2" to 1), "coments" to mapOf("c1" to mapOf("u1" to "bob@hi"))))
            val list = open(main, t, 2)
            assertEquals(listOf(t.header), shownTexts(list.getChildAt(0)))
            val row = list.getChildAt(1)
            // The row's visible texts in layout order: name, time, a More label, URL, description,
            // record key, the counts and a Comments label.
            assertEquals(listOf("First ${t.node}", time, "More", "http://127.0.0.1:9/a.m3u", "First ${t.node} desc", "k1",
                "2 Likes .1 Comments.", "Comments"), shownTexts(row))
            // The owner's avatar comes from USERS/own1/profileImage, seeded red above.
            awaitImage(row.findViewById(ViewIds.selerimg), Color.RED)
            // A record added while the list is showing must appear without reopening the tab, so
            // the list follows the node.
            record(t.node, "k2", "own1", "Second", "http://127.0.0.1:9/b.m3u")
            waitRows(list, 3)
            assertTrue(shownTexts(list.getChildAt(2)).contains("Second"))
        }
    }

    @Test
    fun likeIconTogglesTheUsersLikeAndIsTinted() {
        startAsHost()
        val uid = signIn("sam").uid
        val main = startMain()
        for (t in tabs) {
            record(t.node, "k1", "own1", "First", "http://127.0.0.1:9/a.m3u")
            val list = open(main, t, 2)
            // A first click stores 1 under likes/<uid> of the record.
            list.getChildAt(1).findViewById<View>(ViewIds.likes).performClick()
            // Numbers read back from the database are Long, hence 1L.
            waitFor("a like") { read("${t.node}/k1/likes/$uid") == 1L }
            var icon: ImageView? = null
            // The row view is fetched again on each try, because the list may rebind or replace it
            // once the like comes back from the database.
            waitFor("the tinted row") {
                icon = list.getChildAt(1)?.findViewById(ViewIds.likes)
                icon?.imageTintList != null
            }
            // A liked row tints its icon with colorAccent.
            assertEquals(ContextCompat.getColor(main, R.color.colorAccent), icon!!.imageTintList!!.defaultColor)
            assertEquals("1 Likes .0 Comments.", list.getChildAt(1).findViewById<TextView>(ViewIds.likescount).text.toString())
            // Clicking the same icon again removes the like. That was the only like, so the likes
            // node is left empty and reads as null.
            icon!!.performClick()
            waitFor("the like removed") { read("${t.node}/k1/likes") == null }
        }
    }

    @Test
    fun rowMenusPlayCopySaveDeleteAndDownload() {
        startAsHost()
        val uid = signIn("sam").uid
        val main = startMain()
        val m3u = "http://127.0.0.1:9/get.php?username=a&password=b&type=m3u"
        val ts = "http://127.0.0.1:9/live/1.ts"
        val pm = shadowOf(main.packageManager)
        for (t in tabs) {
            // Row 1 belongs to another user and row 2 to the signed-in one, so delete is refused
            // on the first and allowed on the second.
            record(t.node, "k1", "other", "Theirs", m3u)
            record(t.node, "k2", uid, "Mine", ts)
            val list = open(main, t, 3)
            val row = list.getChildAt(1)
            // With no player app installed, Play shows a dialog instead of starting an activity.
            menu(row, ViewIds.play)
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
            // Installing the player package and its activity lets the second Play start it, with
            // the URL as path and the row name as name.
            pm.installPackage(PackageInfo().apply { packageName = "co.wuffy.player" })
            pm.addActivityIfNotPresent(ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer"))
            menu(row, ViewIds.play)
            val play = shadowOf(main).nextStartedActivity
            assertEquals("org.wuffy.videoplayer.WuffyPlayer", play.component!!.className)
            assertEquals(listOf(m3u, "Theirs"), listOf(play.getStringExtra("path"), play.getStringExtra("name")))
            // The package is removed again so that the next tab's pass starts with no player.
            pm.removePackage("co.wuffy.player")

            menu(row, ViewIds.copy)
            val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            assertEquals(listOf(m3u, "URL Copied"), listOf(clip.getItemAt(0).text.toString(), latestToast()))

            menu(row, ViewIds.save)
            // Save writes the row to the local ToolsDatabase. moveToLast takes the newest match,
            // because the second tab's pass saves the same URL a second time.
            ToolsDatabase(main).queryRows(arrayOf("ChannelName", "TitleURL", "Description"), "TitleURL = ?", arrayOf(m3u), null).use {
                assertTrue(it.moveToLast())
                assertEquals(listOf("Theirs", m3u, "Theirs desc"), listOf(it.getString(0), it.getString(1), it.getString(2)))
            }

            // Download opens the m3u URL through ACTION_VIEW, while the .ts link of row 2 is
            // refused with a toast.
            menu(row, ViewIds.Download)
            val view = shadowOf(main).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_VIEW, m3u), listOf(view.action, view.dataString))
            menu(list.getChildAt(2), ViewIds.Download)
            assertEquals("You can not Download this URL!", latestToast())

            menu(row, ViewIds.delt)
            assertEquals("You cannot delete the Server.", latestToast())
            menu(list.getChildAt(2), ViewIds.delt)
            // Only the user's own row goes: the list drops from 3 rows to 2, k2 is gone from the
            // database and k1 keeps its owner.
            waitRows(list, 2)
            assertEquals(listOf("other", null), listOf(read("${t.node}/k1/UID"), read("${t.node}/k2")))
        }
    }

    @Test
    fun commentsScreenShowsDetailsAndCommentsAndSendsOne() {
        startAsHost()
        val uid = signIn("sam").uid
        seed("USERS/own1/profileImage", pngUrl("own1-blue", Color.BLUE))
        val main = startMain()
        for (t in tabs) {
            // Each comment is stored as the author's uid mapped to "name@text". The screen splits
            // it at the @ into an author line and a text line, so "bob@nice one" shows as "bob"
            // and "nice one".
            record(t.node, "k1", "own1", "First", "http://127.0.0.1:9/a.m3u", mapOf("coments" to mapOf(
                "c1" to mapOf("ad" to "admin@Welcome"), "c2" to mapOf("u2" to "bob@nice one"))))
            open(main, t, 2).getChildAt(1).findViewById<View>(ViewIds.comnt).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(P_CommntActivity::class.java.name, intent.component!!.className)
            // info joins the record's fields with "*": name, time, URL and description, then 0 and
            // 2, which match the record's zero likes and two comments, then the owner. uid carries
            // the record key and FREEPRO the node name.
            assertEquals(listOf("First*$time*http://127.0.0.1:9/a.m3u*First desc***0***2***own1", "k1", "own1", t.node),
                listOf("info", "uid", "UID", "FREEPRO").map { intent.getStringExtra(it) })

            val screen = Robolectric.buildActivity(P_CommntActivity::class.java, intent).setup().get()
            val list = screen.findViewById<ListView>(ViewIds.comntList)
            waitRows(list, 2)
            // The screen does not show TimeP verbatim: the stored time comes out as the text
            // checked here.
            assertEquals(listOf("First", "Mon Jan 01 10:00:00 GMT+1", "http://127.0.0.1:9/a.m3u", "First desc"),
                listOf(ViewIds.sellername, ViewIds.sellerTimeP, ViewIds.sellerurl, ViewIds.sellerdes).map { screen.findViewById<TextView>(it).text.toString() })
            awaitImage(screen.findViewById(ViewIds.selerimg), Color.BLUE)
            val users = (0..1).map { list.getChildAt(it).findViewById<TextView>(ViewIds.user) }
            assertEquals(listOf("admin", "Welcome", "bob", "nice one"), shownTexts(list))
            // The comment author under the key ad is coloured blue and the other author red.
            assertEquals(listOf(Color.BLUE, Color.RED), users.map { it.currentTextColor })

            screen.findViewById<EditText>(ViewIds.comment).setText("great")
            screen.findViewById<View>(ViewIds.sendC).performClick()
            waitRows(list, 3)
            val sent = read("${t.node}/k1/coments") as Map<*, *>
            // The new comment sits under a generated key, so only the values are searched for uid
            // mapped to "sam@great".
            assertTrue(sent.values.contains(mapOf(uid to "sam@great")))
            assertTrue(shownTexts(list).containsAll(listOf("sam", "great")))
            // The return view closes the screen.
            screen.findViewById<View>(ViewIds.returnm).performClick()
            assertTrue(screen.isFinishing)
        }
    }
}
