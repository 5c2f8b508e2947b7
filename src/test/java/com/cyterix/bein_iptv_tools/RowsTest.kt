/*
 * Scans four links into MainActivity's check tab against a local server, then works the resulting
 * rows: search and the list switcher, selection icons and bars, play, download, favourites and
 * share. withRows builds the pages around the server's own address, types the links, presses scan
 * and waits for all four sorted rows before handing over. row, res, icons, bars and shown read
 * what lv currently shows.
 */
package com.cyterix.bein_iptv_tools

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast.showedToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Working with the scanned rows of MainActivity's check tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RowsTest {
    /**
     * Query of the playlist links: type=m3u gives the #EXTINF form, and type=mediastar gives the
     * name-then-link form.
     */
    private val q = "get.php?username=u&password=p&type="
    /**
     * Expiry in seconds, served in the panel record and expected back, formatted, in a saved
     * favourite.
     */
    private val exp = 1909137600L
    private val record = "{\"user_info\":{\"exp_date\":\"$exp\",\"is_trial\":\"0\",\"active_cons\":\"1\"," +
        "\"created_at\":\"1700000000\",\"max_connections\":\"2\"}}"
    /**
     * Resource name of the selected-row icon.
     */
    private val check = "baseline_check_circle_black_18dp"

    /**
     * Scans a dead link, an m3u link (four channels, one adult), a stream link of it and a second
     * m3u link; sorted, the rows are: m3u, stream, second m3u, dead.
     */
    private fun withRows(broken: Set<String> = emptySet(), body: (MainActivity, String) -> Unit) {
        startAsHost()
        // Filled only after the server starts, because the page bodies embed its base address.
        val pages = HashMap<String, String>()
        LoopbackServer(pages, broken).use { s ->
            val b = s.base
            pages.putAll(mapOf("/panel_api.php" to record, "/b/panel_api.php" to record,
                "/${q}m3u" to "#EXTM3U\n#EXTINF:-1,beIN Sports 1 HD\n$b/live/u/p/1.ts\n#EXTINF:-1,Adult TV HD\n$b/live/u/p/4.ts\n",
                "/${q}mediastar" to "#EXTM3U\nbeIN Sports 1 HD $b/live/u/p/1.ts\nSky Sports HD $b/live/u/p/2.ts\n" +
                    "BBC News $b/live/u/p/3.ts\nAdult TV HD $b/live/u/p/4.ts\n",
                "/b/${q}m3u" to "#EXTM3U\n#EXTINF:-1,Kids One\n$b/live/u/p/5.ts\n",
                "/b/${q}mediastar" to "Kids One $b/live/u/p/5.ts\n"))
            val main = startMain()
            // Typed in this order: a dead path, the m3u link, a stream from it, and the second
            // server's m3u link.
            main.findViewById<EditText>(ViewIds.etCode).setText("$b/dead/${q}m3u\n$b/${q}m3u\n$b/live/u/p/1.ts\n$b/b/${q}m3u")
            main.findViewById<View>(ViewIds.ScanServers).performClick()
            // Done once the scan executor has ended, four rows exist and the dead link, shown as
            // Expired Account, has been sorted last.
            waitFor("4 sorted rows") {
                main.executor.isTerminated && main.ticketsList.size == 4 && main.ticketsList.last().name == "Expired Account"
            }
            idleMain()
            body(main, b)
        }
    }

    private fun row(main: MainActivity, i: Int): View = main.findViewById<ListView>(ViewIds.lv).getChildAt(i)

    private fun click(main: MainActivity, i: Int, id: Int) {
        row(main, i).findViewById<View>(id).performClick()
        idleMain()
    }

    /**
     * Entry name of the resource the row's image was created from.
     */
    private fun res(main: MainActivity, i: Int, id: Int) =
        main.resources.getResourceEntryName(shadowOf(row(main, i).findViewById<ImageView>(id).drawable).createdFromResId)

    private fun icons(main: MainActivity) = (0 until 4).map { res(main, it, ViewIds.imgview) }

    /** ll3 (selection bar) and ll4 (scan bar) visibility. */
    private fun bars(main: MainActivity) = listOf(ViewIds.ll3, ViewIds.ll4).map { main.findViewById<View>(it).visibility }

    /** The rows lv shows: type or channel name | link. */
    private fun shown(main: MainActivity): List<String> {
        val lv = main.findViewById<ListView>(ViewIds.lv)
        return (0 until lv.childCount).map { i ->
            listOf(ViewIds.chname, ViewIds.tvtitle).joinToString("|") { lv.getChildAt(i).findViewById<TextView>(it).text }
        }
    }

    private fun search(main: MainActivity, text: String) {
        main.findViewById<EditText>(ViewIds.etsearch).setText(text)
        main.findViewById<View>(ViewIds.search_button).performClick()
        // The success toast marks the search as finished.
        waitFor("the search") { latestToast() == "Search Result Successful Done" }
        idleMain()
    }

    private fun installPlayer(main: MainActivity) {
        val pm = shadowOf(main.packageManager)
        // Makes the player's package and activity known to the package manager; without them, play
        // asks to open the store page instead.
        pm.installPackage(PackageInfo().apply { packageName = "co.wuffy.player" })
        pm.addActivityIfNotPresent(ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer"))
    }

    private fun started(main: MainActivity): Intent {
        var intent: Intent? = null
        // Takes the next started activity, waiting until one exists.
        waitFor("a started activity") { shadowOf(main).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Player data: a JSON array of title and uri objects, in the given order.
     */
    private fun json(vararg entries: Pair<String, String>) =
        entries.joinToString(",", "[", "]") { "{\"title\":\"${it.first}\",\"uri\":\"${it.second}\"}" }

    @Test
    fun searchListsMatchingChannelsAndSwitcherFlipsLists() = withRows { main, b ->
        search(main, "news\nhd sports\n\nsports hd sky\nAdult TV")
        // Each nonblank line is its own search, and its words match in any order: "hd sports"
        // finds three channels and "sports hd sky" finds one. The blank line gets its own toast,
        // and the adult line is never searched.
        val bein = "beIN Sports 1 HD|$b/live/u/p/1.ts"
        val sky = "Sky Sports HD|$b/live/u/p/2.ts"
        assertEquals(listOf("BBC News|$b/live/u/p/3.ts", bein, sky, bein, sky), shown(main))
        assertTrue(listOf("news", "hd sports", "sports hd sky").all { showedToast("Searching for: $it") })
        assertEquals(listOf(true, false), listOf(showedToast("Nothing searched for this line."), showedToast("Searching for: Adult TV")))

        // The switcher flips lv between the four scan rows, the first showing its type label, and
        // the five search results.
        main.findViewById<View>(ViewIds.searchSwitcher).performClick()
        idleMain()
        assertEquals(listOf(4, " m3u Link |$b/${q}m3u"), listOf(shown(main).size, shown(main)[0]))
        main.findViewById<View>(ViewIds.searchSwitcher).performClick()
        idleMain()
        assertEquals(5, shown(main).size)
    }

    @Test
    fun adultChannelsAreLeftOutOfSearchAndFetchedPlaylist() = withRows { main, b ->
        search(main, "hd")
        // The adult channel also contains hd but is left out.
        assertEquals(listOf("beIN Sports 1 HD", "Sky Sports HD", "beIN Sports 1 HD"), shown(main).map { it.substringBefore("|") })

        installPlayer(main)
        main.findViewById<View>(ViewIds.searchSwitcher).performClick()
        idleMain()
        // Tapping the m3u row's title opens the player with its channel list minus the adult
        // entry, once the wait panel is gone.
        click(main, 0, ViewIds.tvtitle)
        val intent = started(main)
        waitFor("the wait panel to go") { main.supportFragmentManager.fragments.none { it is WaitFragment } }
        assertEquals(ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer"), intent.component)
        assertEquals(json("beIN Sports 1 HD" to "$b/live/u/p/1.ts", "Sky Sports HD" to "$b/live/u/p/2.ts",
            "BBC News" to "$b/live/u/p/3.ts"), intent.getStringExtra("data"))
    }

    @Test
    fun tappingIconSelectsRowAndLongPressSelectsAll() = withRows { main, _ ->
        click(main, 0, ViewIds.imgview)
        // Selecting row 0 puts the check on it, leaves row 1's own icon alone, and swaps the scan
        // bar for the selection bar.
        assertEquals(listOf(check, "rsztrue", View.VISIBLE, View.GONE), icons(main).take(2) + bars(main))
        click(main, 0, ViewIds.imgview)
        // Tapping again restores the m3u icon and the scan bar.
        assertEquals(listOf("rsztruem", View.GONE, View.VISIBLE), icons(main).take(1) + bars(main))

        // A long press with nothing selected selects every row.
        row(main, 1).findViewById<View>(ViewIds.imgview).performLongClick()
        idleMain()
        assertEquals(List(4) { check } + View.VISIBLE, icons(main) + bars(main)[0])
        // A long press on a full selection clears it, giving back each row's type icon: m3u,
        // stream, m3u, dead.
        row(main, 3).findViewById<View>(ViewIds.imgview).performLongClick()
        idleMain()
        assertEquals(listOf("rsztruem", "rsztrue", "rsztruem", "rszfalse", View.GONE, View.VISIBLE), icons(main) + bars(main))
    }

    @Test
    fun searchRowsClearedOrTappedTwiceLeaveNoIconsForTheNextScan() = withRows { main, b ->
        search(main, "hd")
        /** Scans one more dead link, then selects and clears the scan rows with a long press. */
        fun scanAndClear(rows: Int) {
            main.findViewById<EditText>(ViewIds.etCode).setText("$b/gone/${q}m3u")
            main.findViewById<View>(ViewIds.ScanServers).performClick()
            waitFor("row $rows") { main.executor.isTerminated && main.ticketsList.size == rows }
            idleMain()
            // A tap followed by a long press also ends with no row selected.
            click(main, 3, ViewIds.imgview)
            row(main, 3).findViewById<View>(ViewIds.imgview).performLongClick()
            idleMain()
            assertEquals(listOf("rsztruem", "rsztrue", "rsztruem", "rszfalse"), icons(main))
        }
        // On the search list, the first long press selects all and the second clears them.
        repeat(2) {
            row(main, 0).findViewById<View>(ViewIds.imgview).performLongClick()
            idleMain()
        }
        scanAndClear(5)
        main.findViewById<View>(ViewIds.searchSwitcher).performClick()
        idleMain()
        // On the search results, one row is tapped on and off before the next scan.
        click(main, 1, ViewIds.imgview)
        click(main, 1, ViewIds.imgview)
        scanAndClear(6)
    }

    @Test
    fun playSendsSelectedRowsToThePlayerOrOffersItsStorePage() = withRows { main, b ->
        click(main, 0, ViewIds.imgview)
        // Selects the m3u row and the stream row.
        click(main, 1, ViewIds.imgview)
        main.findViewById<View>(ViewIds.ivPlay).performClick()
        idleMain()
        // Without the player installed, play asks first, and the positive button opens the store
        // page.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Note...", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity.PLAYER_STORE_URL, started(main).dataString)

        installPlayer(main)
        main.findViewById<View>(ViewIds.ivPlay).performClick()
        val group = started(main)
        waitFor("the selection to clear") { bars(main) == listOf(View.GONE, View.VISIBLE) }
        val live = "$b/live/u/p/1.ts"
        // Each entry is prefixed with its row's index. The m3u row contributes its non-adult
        // channels, and the stream row its own link named after its channel.
        assertEquals(json("0. beIN Sports 1 HD" to live, "0. Sky Sports HD" to "$b/live/u/p/2.ts",
            "0. BBC News" to "$b/live/u/p/3.ts", "1. beIN Sports 1 HD" to live), group.getStringExtra("data"))

        // Tapping a stream row's title plays it alone, with path and name extras.
        click(main, 1, ViewIds.tvtitle)
        val one = started(main)
        assertEquals(listOf("org.wuffy.videoplayer.WuffyPlayer", live, "beIN Sports 1 HD"),
            listOf(one.component!!.className, one.getStringExtra("path"), one.getStringExtra("name")))
    }

    @Test
    fun downloadWritesEachSelectedPlaylistToItsFile() = withRows { main, b ->
        click(main, 0, ViewIds.imgview)
        // Rows 0 and 2 are both m3u links.
        click(main, 2, ViewIds.imgview)
        main.findViewById<View>(ViewIds.ivDownload).performClick()
        waitFor("the storage question") { shadowOf(main).lastRequestedPermission != null }
        // Gives any early write time to surface, so the check below shows nothing happened before
        // the answer.
        Thread.sleep(500)
        idleMain()
        // Nothing is written before the answer; the grant starts the downloads.
        assertNotEquals("file downloaded successfully.", latestToast())
        val asked = shadowOf(main).lastRequestedPermission
        // Grants at the shadow level as well as reporting the result, so a later permission check
        // also passes.
        shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("the downloads") { latestToast() == "file downloaded successfully." }
        idleMain()
        val dir = main.getExternalFilesDir(null) ?: main.filesDir
        // One file per selected row, named by its index, holding the m3u page minus the adult
        // entry.
        assertEquals(listOf("#EXTM3U\n#EXTINF:-1,beIN Sports 1 HD\n$b/live/u/p/1.ts\n", "#EXTM3U\n#EXTINF:-1,Kids One\n$b/live/u/p/5.ts\n"),
            listOf(0, 2).map { File(dir, "playlist_$it.m3u").readText() })
        // A toast reports the removal, and the selection clears.
        assertEquals(listOf(true, "rsztruem", "rsztruem", View.GONE, View.VISIBLE),
            listOf(showedToast("Adults Content Detected (Removed)"), icons(main)[0], icons(main)[2]) + bars(main))
    }

    @Test
    fun playlistReadThatBreaksOffStillPlaysWhatWasRead() = withRows(setOf("/${q}mediastar")) { main, b ->
        installPlayer(main)
        // The three non-adult channels of the mediastar page that this test marks as broken; both
        // a title tap and play still send all three.
        val entries = listOf("beIN Sports 1 HD" to "$b/live/u/p/1.ts", "Sky Sports HD" to "$b/live/u/p/2.ts", "BBC News" to "$b/live/u/p/3.ts")
        click(main, 0, ViewIds.tvtitle)
        assertEquals(json(*entries.toTypedArray()), started(main).getStringExtra("data"))
        click(main, 0, ViewIds.imgview)
        main.findViewById<View>(ViewIds.ivPlay).performClick()
        assertEquals(json(*entries.map { "0. ${it.first}" to it.second }.toTypedArray()), started(main).getStringExtra("data"))
    }

    @Test
    fun starSavesRowToFavouritesAndFillsStar() = withRows { main, b ->
        click(main, 1, ViewIds.star)
        // Expiry seconds times 1000, formatted in the default time zone.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(exp * 1000))
        // Starring the stream row saves its channel, its link and a description built from the
        // panel record.
        val saved = ToolsDatabase(main).queryRows(arrayOf("ChannelName", "TitleURL", "Description"), null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) (0..2).map(c::getString) else null }.toList()
        }
        assertEquals(listOf(listOf("beIN Sports 1 HD", "$b/live/u/p/1.ts", "Exp_date: $date || Max connections: 2 ")), saved)
        assertEquals("baseline_star_black_18dp", res(main, 1, ViewIds.star))
        // A second tap turns the filled star back to the outline.
        click(main, 1, ViewIds.star)
        assertEquals("baseline_star_border_black_18dp", res(main, 1, ViewIds.star))
    }

    @Test
    fun shareSavesLiveRowsUnderFreeOrPending() = withRows { main, b ->
        val uid = signIn("sam").uid
        fun share(i: Int, toast: String) {
            click(main, i, ViewIds.str)
            waitFor(toast) { latestToast() == toast }
        }
        // The m3u row with an adult channel is refused, and that channel is named.
        share(0, "The Server does not work.")
        assertTrue(showedToast("your Server Contain adult channel call: Adult TV HD"))
        // The clean m3u link goes to IPTVfree and the stream link to IPTVpending/Free, each only
        // once; the dead link is refused.
        share(2, "The Server Succesfully Added Thank you.")
        share(2, "This Server is already existe Thank you.")
        share(1, "The Server is on pending Thank you.")
        share(1, "This Server is already existe Thank you.")
        share(3, "The Server does not work.")
        // Name, link and user id of every record under a path.
        fun saved(path: String) = (read(path) as Map<*, *>).values.map { (it as Map<*, *>).let { m -> listOf(m["NameS"], m["UrlS"], m["UID"]) } }
        assertEquals(listOf(listOf(" m3u Link ", "$b/b/${q}m3u", uid)), saved("IPTVfree"))
        assertEquals(listOf(listOf("beIN Sports 1 HD", "$b/live/u/p/1.ts", uid)), saved("IPTVpending/Free"))
    }
}
