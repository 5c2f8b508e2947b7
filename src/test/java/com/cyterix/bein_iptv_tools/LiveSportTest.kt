/*
 * Drives MainActivity's live sport tab against a local page server and also feeds the schedule
 * parser directly. openLive seeds the league links, opens the tab and waits for a filled list.
 * rows and describe then turn each laid-out row into one string, so a whole screen is compared as
 * a list. The page fixture is built from the same head, team and cap fragments that the parser
 * test uses.
 */
package com.cyterix.bein_iptv_tools

import android.content.ContentValues
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The live sport tab: leagues, match rows and the schedule parser. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LiveSportTest {
    /**
     * Markup fragments for a league heading, its channel line and a match caption. The expected
     * output shows the non-breaking-space dash between match and time becoming " -> ", and tba is
     * a caption with no match.
     */
    private fun head(n: String) = "<div><span class = comp_head>$n</span></div>"
    private fun team(n: String) = "<div style=\"font-family: Arial, sans-serif\">$n</div>"
    private fun cap(m: String, t: String) = "</table>',CAPTION, '$m&nbsp;&ndash;&nbsp;$t');"
    private val tba = "</table>',CAPTION, 'TBA');"
    /**
     * Six leagues over two dates. The expected rows show that only the first four appear, that a
     * league with no caption or a tba caption shows NO CHANNELS YET, and that each new date adds
     * an ad row and a separator.
     */
    private val page = listOf(
        "<html>", head("UEFA Champions League"), team("beIN Sports 1"),
        cap("Real Madrid v Ajax", "05-03-2024 20:00"), cap("Porto v Arsenal", "05-03-2024 22:00"),
        head("Spanish La Liga"), team("beIN Sports 3"), cap("Sevilla v Getafe", "06-03-2024 21:00"),
        head("Turkish Super Lig"), team("S Sport"), head("Dutch Eredivisie"), team("Ziggo"), tba,
        head("Israel Premier League"), team("Sport 5"), cap("Maccabi v Hapoel", "06-03-2024 19:00"),
        head("Indian Super League"), team("Star 1"), cap("Goa v Kerala", "06-03-2024 15:00"), "</html>"
    ).joinToString("\n")

    private lateinit var main: MainActivity
    /**
     * These are re-read on every access, so after a tab switch they follow whatever fragment
     * MainActivity holds at that moment; view!! throws if that fragment has no view yet.
     */
    private val tab get() = main.liveSportFragment.view!!
    private val list get() = tab.findViewById<ListView>(ViewIds.titlelivelist)
    private val bar get() = tab.findViewById<View>(ViewIds.pBarS)

    /** Seeds SprttLinks (with footHst) and shows the live tab as the bottom navigation does. */
    private fun openLive(server: LoopbackServer, leagues: Map<String, String>) {
        // footHst maps to the server's base address, and each league's value is a path under it,
        // so "/today" is fetched from this server.
        val links = leagues + ("footHst" to server.base)
        seed("SprttLinks", links.entries.withIndex().associate { (i, e) -> "l$i" to mapOf("leagueName" to e.key, "leagueUrl" to e.value) })
        main = startMain()
        main.findViewById<BottomNavigationView>(ViewIds.bnav).selectedItemId = R.id.live
        // Polls until the list has an adapter, then runs pending main-thread work so the rows
        // exist as children.
        waitFor("the first league") { main.liveSportFragment.view?.findViewById<ListView>(ViewIds.titlelivelist)?.adapter != null }
        idleMain()
    }

    /**
     * Counts only laid-out children; the tall-screen qualifier on the class keeps every row laid
     * out.
     */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Ad rows are recognised by their ad view and date separators by their text; a match row
     * becomes image resource id | league | channel | matches.
     */
    private fun describe(row: View): String = when {
        row.findViewById<View>(ViewIds.adView) != null -> "ad"
        row.findViewById<View>(ViewIds.txtLeaggueSeparate) != null -> text(row, ViewIds.txtLeaggueSeparate)
        else -> listOf(shadowOf(row.findViewById<ImageView>(ViewIds.imgleague).drawable).createdFromResId,
            text(row, ViewIds.tvtitleL), text(row, ViewIds.chnameL), text(row, ViewIds.tvdesL)).joinToString("|")
    }

    @Test
    fun leaguesFillSpinnerAndFirstLeagueShowsDaysAndMatches() {
        startAsHost()
        LoopbackServer(mapOf("/today" to page)).use { server ->
            openLive(server, mapOf("Today matches" to "/today", "Bundesliga" to "/bl"))
            val spinner = tab.findViewById<Spinner>(R.id.foothult_leag)
            // The spinner holds ten entries even though only two leagues are seeded, the first is
            // selected, and exactly one page request was made.
            assertEquals(listOf(10, "Today matches", 1), listOf(spinner.adapter.count, spinner.selectedItem, server.agents.size))
            assertEquals(View.GONE, bar.visibility)
            // Each date contributes an ad, then a separator, then its leagues. Two matches in one
            // league share a row, joined by a newline, and the separator date is rewritten from
            // dashes to slashes.
            assertEquals(listOf(
                "ad", " Schedule of matches | 05/03/2024",
                "${R.drawable.rsz_championslg}|UEFA Champions League|beIN Sports 1|Real Madrid v Ajax -> 05-03-2024 20:00\nPorto v Arsenal -> 05-03-2024 22:00",
                "ad", " Schedule of matches | 06/03/2024",
                "${R.drawable.rsz_la_liga}|Spanish La Liga|beIN Sports 3|Sevilla v Getafe -> 06-03-2024 21:00",
                "${R.drawable.rsz_turk}|Turkish Super Lig|S Sport|NO CHANNELS YET",
                "${R.drawable.rsz_erdivition}|Dutch Eredivisie|Ziggo|NO CHANNELS YET"), rows().map(::describe))
        }
    }

    @Test
    fun missingLeagueAndUnfetchablePageLeaveEmptyList() {
        startAsHost()
        LoopbackServer(mapOf("/today" to page)).use { server ->
            openLive(server, mapOf("Today matches" to "/today", "UEFA Champions League" to "/gone"))
            // Eight rows: two ads, two separators and four leagues.
            assertEquals(8, list.count)
            val spinner = tab.findViewById<Spinner>(R.id.foothult_leag)
            // Entry 2 has no seeded link, so the list empties with no request. Entry 1 has a link
            // the server does not serve, and the request count then reaches exactly 2.
            spinner.setSelection(2, false)
            idleMain()
            assertEquals(listOf("UEFA Europa League", 0, 0), listOf(spinner.selectedItem, list.count, list.childCount))
            spinner.setSelection(1, false)
            waitFor("the page request") { server.agents.size == 2 }
            idleMain()
            // The progress bar hiding marks the end of the failed fetch; the list stays empty
            // rather than keeping the earlier rows.
            waitFor("the list update") { bar.visibility == View.GONE }
            idleMain()
            assertEquals(listOf(0, 0, 2), listOf(list.count, list.childCount, server.agents.size))
        }
    }

    @Test
    fun matchRowTogglesPanelsAndLoadsFavouritesIntoCheckList() {
        startAsHost()
        val fav = listOf(
            Triple("http://a/1", "Exp: 2030-01-01", "UEFA Champions League"),
            Triple("http://a/2", "Expired Account", "UEFA Champions League"),
            Triple("http://a/3", "Exp: 2030-01-01", "Spanish La Liga"))
        // Three favourites: two in the first league (one with an expiry date, one expired) and one
        // in another league that must not load.
        for ((ch, des, title) in fav) ToolsDatabase(RuntimeEnvironment.getApplication()).insertRow(ContentValues().apply {
            put("ChannelName", ch); put("Description", des); put("TitleURL", title) })
        LoopbackServer(mapOf("/today" to page)).use { server ->
            openLive(server, mapOf("Today matches" to "/today"))
            // Row 2 is the first league's match row, coming after the ad and the separator.
            val row = rows()[2]
            val info = row.findViewById<View>(R.id.livetvinf)
            val panel = row.findViewById<View>(ViewIds.chnlShow)
            panel.performClick()
            val opened = info.visibility
            panel.performClick()
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(opened, info.visibility))

            val label = row.findViewById<TextView>(ViewIds.chnlShow2)
            val des = row.findViewById<View>(ViewIds.tvdesL)
            // The label toggles too. The first tap shows "CoverCH" and hides the match text and
            // divider; the second tap shows "Done" and brings the text back.
            label.performClick()
            assertEquals(listOf("CoverCH", View.GONE, View.GONE), listOf(label.text, des.visibility, row.findViewById<View>(ViewIds.divider6).visibility))
            label.performClick()
            assertEquals(listOf("Done", View.VISIBLE), listOf(label.text, des.visibility))

            // Reopens the info area, which the second click above closed, before pressing load.
            panel.performClick()
            row.findViewById<View>(ViewIds.loadIPTVch).performClick()
            // Only favourites whose TitleURL equals the row's league are loaded, in insertion
            // order. The icon reflects expiry date versus expired, the league lands in url and the
            // channel link in groupTitle.
            assertEquals(listOf(
                listOf(R.drawable.rsztrue, "Exp: 2030-01-01", "UEFA Champions League", "http://a/1"),
                listOf(R.drawable.rszfalse, "Expired Account", "UEFA Champions League", "http://a/2")),
                main.ticketsList.map { listOf(it.number, it.name, it.url, it.groupTitle) })
            main.findViewById<BottomNavigationView>(ViewIds.bnav).selectedItemId = R.id.check
            idleMain()
            assertEquals(2, main.findViewById<ListView>(ViewIds.lv).childCount)
        }
    }

    @Test
    fun leagueChangesAfterTheScreenIsRecreatedLeaveTheOldTabAlone() {
        startAsHost()
        LoopbackServer(mapOf("/today" to page)).use { server ->
            openLive(server, mapOf("Today matches" to "/today"))
            val old = main.liveSportFragment
            main.recreate()
            idleMain()
            seed("SprttLinks/l9", mapOf("leagueName" to "Bundesliga", "leagueUrl" to "/bl"))
            idleMain()
            // A league seeded after recreation never reaches the old fragment's map.
            assertEquals(setOf("Today matches", "footHst"), old.leagueUrls!!.keys)
        }
    }

    @Test
    fun parseHtmlRules() {
        startAsHost()
        // Lines are fed one at a time, including null and unrelated markup, which add nothing.
        val f = LiveSportFragment()
        listOf(head("UEFA Champions League"), team("beIN Sports 1"), cap("A v B", "05-03-2024 20:00"),
            cap("Israel v Chile", "05-03-2024 21:00"), tba, cap("D v E", "5/3/2024 22:00"),
            head("Liga <b>1</b>"), team("<i>x</i>"), tba, cap("F v G", "06-03-2024 18:00"), null, "<p>news</p>"
        ).forEach(f::parseHtml)
        // The first match opens a section, later matches get a leading newline, and the Israel
        // match and both tba captions are dropped. Headings carrying inner markup do not replace
        // the stored names, so the second section repeats them.
        assertEquals("*botola*UEFA Champions League***beIN Sports 1***A v B -> 05-03-2024 20:00;\nD v E -> 5/3/2024 22:00;" +
            "*botola*UEFA Champions League***beIN Sports 1***\nF v G -> 06-03-2024 18:00;", f.output)
        assertEquals(2, f.section)
    }
}
