/*
 * Robolectric tests of the favourites tab. Rows are written straight into ToolsDatabase, the tab
 * is opened from the fav button, and rows are driven through their option popup, their edit row
 * and their title. names() reads ChannelName back to check what the menu actions stored. List
 * position 0 is the header, so saved rows start at 1, and row() maps positions to visible
 * children.
 */
package com.cyterix.bein_iptv_tools

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The favourites tab (SavedFragment) as MainActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    /**
     * Columns as the list shows them: ChannelName becomes the numbered title, TitleURL the link
     * line and Description the detail line.
     */
    private fun save(name: String, link: String, des: String) =
        ToolsDatabase(RuntimeEnvironment.getApplication()).insertRow(ContentValues().apply {
            put("ChannelName", name); put("TitleURL", link); put("Description", des)
        })

    private fun names(): List<String> {
        // Ordered by ID, so names compare in a stable order across a rename.
        val c = ToolsDatabase(RuntimeEnvironment.getApplication()).queryRows(arrayOf("ChannelName"), null, null, "ID")!!
        // Reads column 0 row by row until moveToNext fails, then closes the cursor.
        return generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList().also { c.close() }
    }

    private fun openFav(): Pair<MainActivity, ListView> {
        val main = startMain()
        main.findViewById<View>(ViewIds.fav).performClick()
        idleMain()
        return main to main.findViewById<View>(ViewIds.mycontainerfav).findViewById(ViewIds.titlelist)
    }

    /**
     * getChildAt counts only visible children, so the adapter position is shifted by
     * firstVisiblePosition.
     */
    private fun row(list: ListView, i: Int): View = list.getChildAt(i - list.firstVisiblePosition)

    private fun menu(list: ListView, i: Int, item: Int) {
        row(list, i).findViewById<View>(ViewIds.option).performClick()
        // Fires the chosen item of the popup that the row's option button just opened, as if it
        // were tapped.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idleMain()
    }

    @Test
    fun savedRowsShowUnderHeaderNumberedFromOne() {
        startAsHost()
        save("Alpha", "http://a.example/get.php?u=1&type=m3u", "Exp 2030")
        save("Beta", "http://b.example/live.ts", "Exp 2031")
        val (_, list) = openFav()
        // Each saved row shows four texts: the numbered name, the More button, the link and the
        // description.
        assertEquals(listOf(" My Favourite IPTV Servers ",
            "1. Alpha", "More", "http://a.example/get.php?u=1&type=m3u", "Exp 2030",
            "2. Beta", "More", "http://b.example/live.ts", "Exp 2031"), shownTexts(list))
    }

    @Test
    fun rowMenuCopiesRenamesAndDeletes() {
        startAsHost()
        save("Alpha", "http://a.example/1", "d1")
        save("Beta", "http://b.example/2", "d2")
        val (main, list) = openFav()

        // Position 2 is Beta, the second saved row, because 0 is the header.
        menu(list, 2, ViewIds.copy)
        val clip = main.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("http://b.example/2" to "URL Copied", clip.getItemAt(0).text.toString() to latestToast())

        // updat opens the edit row in place: forupdt shows, and the chname label stays hidden
        // until done is pressed.
        menu(list, 1, ViewIds.updat)
        val edit = row(list, 1)
        assertEquals(View.VISIBLE to View.GONE,
            edit.findViewById<View>(ViewIds.forupdt).visibility to edit.findViewById<View>(ViewIds.chname).visibility)
        edit.findViewById<EditText>(ViewIds.forupdttxt).setText("Gamma")
        edit.findViewById<View>(ViewIds.updatdone).performClick()
        idleMain()
        // The rename changed only the first row, which keeps its place ahead of Beta.
        assertEquals(listOf("Gamma", "Beta"), names())
        assertEquals("1. Gamma", shownTexts(list)[1])

        // After the delete only Beta remains, renumbered as 1.
        menu(list, 1, ViewIds.delt)
        assertEquals(listOf("Beta"), names())
        assertEquals(listOf(" My Favourite IPTV Servers ", "1. Beta", "More", "http://b.example/2", "d2"), shownTexts(list))
    }

    @Test
    fun playOffersStoreThenPlaysDirectOrThroughPlaylistCheck() {
        startAsHost()
        // The listing served for the saved m3u link's mediastar form; its adult entry must not
        // reach the player.
        LoopbackServer(mapOf("/get.php?u=1&type=mediastar" to
            "#EXTM3U\nNews One http://127.0.0.1/1.ts\nAdult TV http://127.0.0.1/2.ts\n")).use { srv ->
            save("Direct", "http://127.0.0.1:9/live/1.ts", "d")
            save("List", srv.base + "/get.php?u=1&type=m3u", "d")
            val (main, list) = openFav()
            val started = shadowOf(main)

            menu(list, 1, ViewIds.play)
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // With no player installed, play shows the Note... dialog and starts nothing.
            assertEquals("Note..." to null, shadowOf(dialog).title.toString() to started.nextStartedActivity)

            val player = ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer")
            // Registering the player's package and activity in the shadow package manager makes
            // play start it instead.
            shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = player.packageName })
            shadowOf(main.packageManager).addActivityIfNotPresent(player)

            menu(list, 1, ViewIds.play)
            val direct = started.nextStartedActivity
            // The direct intent passes the link as path and the saved name as name.
            assertEquals(listOf(player, "http://127.0.0.1:9/live/1.ts", "Direct"),
                listOf(direct.component, direct.getStringExtra("path"), direct.getStringExtra("name")))

            var waitGone = false
            // Notes when WaitFragment is detached, proving the wait screen shown during the
            // playlist check goes away.
            main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDetached(fm: FragmentManager, f: Fragment) { if (f is WaitFragment) waitGone = true }
            }, false)
            menu(list, 2, ViewIds.play)
            var viaList: Intent? = null
            waitFor("the player to start with the list") { started.nextStartedActivity?.also { viaList = it } != null }
            // Only News One reaches the player's data extra, as JSON title/uri pairs; the adult
            // entry is left out.
            assertEquals(listOf(player, "[{\"title\":\"News One\",\"uri\":\"http://127.0.0.1/1.ts\"}]"),
                listOf(viaList!!.component, viaList!!.getStringExtra("data")))
            waitFor("the wait screen to go") { waitGone }
        }
    }

    @Test
    fun tappingTitleShowsDetails() {
        startAsHost()
        save("Alpha", "http://a.example/1", "Exp 2030")
        val (_, list) = openFav()
        row(list, 1).findViewById<View>(ViewIds.tvtitle).performClick()
        idleMain()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        // The title is the saved ChannelName, and the message joins the link and the description.
        assertEquals("Alpha" to "Link: http://a.example/1\n\nDetails: Exp 2030", dialog.title.toString() to dialog.message.toString())
    }
}
