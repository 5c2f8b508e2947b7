/*
 * Robolectric tests of the check tab. Links typed into etCode are scanned against loopback HTTP
 * servers that serve panel_api.php account records and get.php playlists. The tests then read back
 * the lv rows, the progress bar, toasts and the servers' request log. A link with no served page
 * counts as an expired account and sorts last, which awaitSorted uses as its sign that a scan has
 * settled. Each test calls startAsHost before building the activity.
 */
package com.cyterix.bein_iptv_tools

import android.content.DialogInterface
import android.database.DataSetObserver
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Checking IPTV links in MainActivity's check tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CheckTabTest {
    /**
     * Expiry instants in epoch seconds, as date() multiplies by 1000; y2027 is the smaller, so its
     * row sorts ahead of a y2030 row.
     */
    private val y2030 = 1909137600L
    private val y2027 = 1814443200L

    /**
     * Builds a panel_api.php body. exp is inserted as raw JSON, so callers pass a quoted number or
     * the bare word null, which the scan shows as Unlimited.
     */
    private fun record(exp: String) = "{\"user_info\":{\"exp_date\":$exp,\"is_trial\":\"0\",\"active_cons\":\"1\"," +
        "\"created_at\":\"1700000000\",\"max_connections\":\"2\"}}"

    /**
     * A live account: its panel record plus a get.php playlist that holds only the #EXTM3U header.
     */
    private fun live(exp: Long) = mapOf("/panel_api.php" to record("\"$exp\""), "/get.php" to "#EXTM3U")

    /**
     * Formats in the JVM's default time zone, so the app's Exp_date text must be formatted the
     * same way for the assertions to hold.
     */
    private fun date(s: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(s * 1000))

    /** Types the links into the box and presses ScanServers. */
    private fun scan(main: MainActivity, text: String) {
        main.findViewById<EditText>(ViewIds.etCode).setText(text)
        main.findViewById<View>(ViewIds.ScanServers).performClick()
        idleMain()
    }

    /** The rows lv shows: icon|type|link|first field of the details. */
    private fun rows(main: MainActivity): List<String> {
        val lv = main.findViewById<ListView>(ViewIds.lv)
        return (0 until lv.childCount).map { lv.getChildAt(it) }.map { r ->
            val icon = shadowOf(r.findViewById<ImageView>(ViewIds.imgview).drawable).createdFromResId
            fun t(id: Int) = r.findViewById<TextView>(id).text.toString()
            "${main.resources.getResourceEntryName(icon)}|${t(ViewIds.chname)}|${t(ViewIds.tvtitle)}|" +
                t(ViewIds.tvdes).substringBefore(" || ")
        }
    }

    /** Waits until the scan's rows are in and sorted: the dead first link has moved to the end. */
    private fun awaitSorted(main: MainActivity, n: Int) = waitFor("$n sorted rows") {
        // Checks the executor as well as the row count, because rows can appear before all checks
        // finish. The dead link comes first in every scan's input, so finding it last shows the
        // sort has run.
        main.executor.isTerminated && rows(main).size == n && rows(main).last().contains("Expired Account")
    }

    @Test
    fun scanAddsARowPerLinkThenCompletes() {
        startAsHost()
        val pages = HashMap(live(y2030))
        LoopbackServer(pages).use { s ->
            val dead = "${s.base}/dead/get.php?username=u&password=p&type=m3u"
            val m3u = "${s.base}/get.php?username=u&password=p&type=m3u"
            val ts = "${s.base}/live/u/p/7.ts"
            // Stream links are looked up in this mediastar listing: 7.ts is listed as Sport One,
            // 8.ts under an adult name, and 9.ts not at all.
            pages["/get.php?username=u&password=p&type=mediastar"] =
                "#EXTM3U\nNews One ${s.base}/live/u/p/5.ts\nSport One $ts\nAdult TV HD ${s.base}/live/u/p/8.ts\n"
            val main = startMain()
            // A stream link missing from its playlist, or naming an adult channel, is Bad Content.
            scan(main, "$dead\n\n$m3u\n $ts \n${s.base}/live/u/p/9.ts\n${s.base}/live/u/p/8.ts")
            awaitSorted(main, 5)
            val exp = "Exp_date: ${date(y2030)}"
            // The dead link has moved from first to last; the m3u link gets icon rsztruem while
            // the stream links get rsztrue.
            assertEquals(listOf("rsztruem| m3u Link |$m3u|$exp", "rsztrue|Sport One|$ts|$exp",
                "rsztrue| Bad Content |${s.base}/live/u/p/9.ts|$exp", "rsztrue| Bad Content |${s.base}/live/u/p/8.ts|$exp",
                "rszfalse| m3u Link |$dead|Expired Account"), rows(main))
            // ticketsList[0] is the m3u row, and its name carries every account field: created_at
            // is formatted like the expiry, and is_trial "0" reads No.
            assertEquals("$exp || Created: ${date(1700000000)} || Max connections: 2 || Active connections: 1 || Trial: No",
                main.ticketsList[0].name)
            val bar = main.findViewById<ProgressBar>(ViewIds.progressBar)
            // After a full run, progress reaches max (five links) and searchSwitcher is VISIBLE.
            assertEquals(listOf(5, 5, View.VISIBLE, "Scan Completed Successfully"),
                listOf(bar.progress, bar.max, main.findViewById<View>(ViewIds.searchSwitcher).visibility, latestToast()))

            // A box holding only blank lines must send no request, keep the five rows and ask for
            // links.
            val requests = s.agents.size
            scan(main, "\n  \n")
            assertEquals(listOf(5, requests, "Please enter your links, one per line"),
                listOf(rows(main).size, s.agents.size, latestToast()))
        }
    }

    @Test
    fun stopSkipsTheRemainingLinks() {
        startAsHost()
        // gate holds the slow server's reply, and arrived fires when the second link's request
        // reaches it, so Stop is pressed while a check is in flight.
        val gate = CountDownLatch(1)
        val arrived = CountDownLatch(1)
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                arrived.countDown()
                gate.await(5, TimeUnit.SECONDS)
                val body = ("#" + record("\"$y2030\"")).toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            LoopbackServer(live(y2030)).use { s ->
                val dead = "${s.base}/dead/get.php?username=u&password=p&type=m3u"
                val held = "http://127.0.0.1:${slow.address.port}/get.php?username=s&password=p&type=m3u"
                val main = startMain()
                // The dead link, the held link, then a live link that Stop should keep from ever
                // being requested.
                scan(main, "$dead\n$held\n${s.base}/get.php?username=u&password=p&type=m3u")
                waitFor("the second link's request") { arrived.count == 0L }
                main.findViewById<View>(ViewIds.Stop).performClick()
                waitFor("the stop") { latestToast() == "Scan Stopped Successfully" }
                // The gate is released only after the stop toast, so the in-flight check finishes
                // and the held link still yields a row.
                gate.countDown()
                awaitSorted(main, 2)
                val bar = main.findViewById<ProgressBar>(ViewIds.progressBar)
                // progress and max both read 3 with only two rows, so the skipped link still
                // counts as progress; s logged only two requests, none for the third link.
                assertEquals(listOf(3, 3, View.VISIBLE, "Scan Stopped Successfully", 2),
                    listOf(bar.progress, bar.max, main.findViewById<View>(ViewIds.searchSwitcher).visibility,
                        latestToast(), s.agents.size))
                // With the dead link last, the only other row must be the held link, showing its
                // late reply still produced a row.
                assertEquals(held, rows(main)[0].split("|")[2])
            }
        } finally {
            // Released again here so the handler thread does not sit out its 5-second wait when an
            // assertion fails.
            gate.countDown()
            slow.stop(0)
        }
    }

    @Test
    fun userAgentFromTheMenuGoesWithEveryScanRequest() {
        startAsHost()
        val pages = HashMap(live(y2030))
        LoopbackServer(pages).use { s ->
            val ts = "${s.base}/live/u/p/7.ts"
            pages["/get.php?username=u&password=p&type=mediastar"] = "Sport One $ts\n"
            val main = startMain()
            // Taps the userAgent item of the activity's options menu; the dialog it opens is then
            // the latest AlertDialog.
            shadowOf(main).clickMenuItem(ViewIds.userAgent)
            idleMain()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(ViewIds.editUserAgent)!!.setText("QA-Agent/2")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleMain()
            assertEquals("User agent set: QA-Agent/2", latestToast())

            scan(main, "${s.base}/dead/get.php?username=u&password=p&type=m3u\n$ts")
            awaitSorted(main, 2)
            // All five requests of this two-link scan carry the typed agent, including those made
            // for the dead link.
            assertEquals(List(5) { "QA-Agent/2" }, s.agents.toList())
        }
    }

    @Test
    fun scanRowsAreSortedByExpirySoonestFirst() {
        startAsHost()
        // Five accounts under separate paths: a has no pages, b expires at y2030, c has a null
        // expiry, d has a playlist but no panel record, e expires at y2027.
        val pages = mapOf(
            "/b/panel_api.php" to record("\"$y2030\""), "/b/get.php" to "#EXTM3U",
            "/c/panel_api.php" to record("null"), "/c/get.php" to "#EXTM3U",
            "/d/get.php" to "#EXTM3U",
            "/e/panel_api.php" to record("\"$y2027\""), "/e/get.php" to "#EXTM3U")
        LoopbackServer(pages).use { s ->
            val link = { p: String -> "${s.base}/$p/get.php?username=u&password=p" }
            val main = startMain()
            val told = ArrayList<List<String?>>()
            // Records the URL order of ticketsList at every adapter change, so the last entry is
            // the order after the final sort.
            main.ticketAdapter.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() { told.add(main.ticketsList.map { it.url }) }
            })
            scan(main, listOf("a", "b", "c", "d", "e").joinToString("\n") { link(it) })
            awaitSorted(main, 5)
            // Soonest expiry first: e, then b, then Unlimited (c), Unknown (d), and the expired a
            // last.
            assertEquals("ebcda".map { link("$it") }, told.last())
            assertEquals(listOf("rsztrue| IPTV Link |${link("e")}|Exp_date: ${date(y2027)}",
                "rsztrue| IPTV Link |${link("b")}|Exp_date: ${date(y2030)}",
                "rsztrue| IPTV Link |${link("c")}|Exp_date: Unlimited",
                "rsztrue| IPTV Link |${link("d")}|Exp_date: Unknown",
                "rszfalse| IPTV Link |${link("a")}|Expired Account"), rows(main))

            // A row tapped twice is selected no more, so the next scan's rows are sorted too.
            repeat(2) { main.findViewById<ListView>(ViewIds.lv).getChildAt(0).findViewById<View>(ViewIds.imgview).performClick(); idleMain() }
            // The second scan appends its rows and sorts the whole list again: seven URLs, with
            // the new e beside the old e and the new a at the end.
            scan(main, "${link("a")}\n${link("e")}")
            awaitSorted(main, 7)
            assertEquals("eebcdaa".map { link("$it") }, told.last())
        }
    }

    @Test
    fun streamLinkGivesItsPlaylistUrlWithoutLiveSegmentOrOverHttps() {
        startAsHost()
        // A loopback port with nobody listening: the listing fetch fails at once.
        val host = "127.0.0.1:" + ServerSocket(0).use { it.localPort }
        // playlistUrl is derived from the link alone: the two segments before the file become
        // username and password, a leading live segment is dropped, and the scheme is kept.
        fun playlist(link: String) = app.expiry.PlaylistFetcher(link, "ua", PlaylistChecker()).playlistUrl
        assertEquals(listOf("http://$host/get.php?username=u&password=p&type=m3u", "https://$host/get.php?username=u&password=p&type=m3u"),
            listOf(playlist("http://$host/u/p/1.ts"), playlist("https://$host/live/u/p/1.ts")))
    }
}
