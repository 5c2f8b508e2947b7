/*
 * Submits servers through PostServer_Activity and checks which toast each link earns and where, if
 * anywhere, it is stored. postScreen signs in, presses the main menu's post item and builds the
 * screen from the intent that item started. submit fills the three fields and waits for one exact
 * toast.
 */
package com.cyterix.bein_iptv_tools

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The post-a-server screen (PostServer_Activity, opened from the main menu) and its checks. */
@RunWith(RobolectricTestRunner::class)
class PostServerTest {
    private fun postScreen(): PostServer_Activity {
        startAsHost()
        signIn("sam")
        val main = startMain()
        shadowOf(main).clickMenuItem(ViewIds.post)
        return Robolectric.buildActivity(PostServer_Activity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun submit(screen: PostServer_Activity, name: String, link: String, toast: String) {
        // Cleared first so that showedToast below only sees toasts from this submission.
        ShadowToast.reset()
        screen.findViewById<EditText>(ViewIds.iptvname).setText(name)
        screen.findViewById<EditText>(ViewIds.iptvlnk).setText(link)
        screen.findViewById<EditText>(ViewIds.iptvDes).setText("fast")
        screen.findViewById<View>(ViewIds.submitServer).performClick()
        waitFor(toast) { latestToast() == toast }
    }

    /**
     * Drops TimeP so the rest of a saved record can be compared exactly.
     */
    private fun fields(record: Any?) = (record as Map<*, *>).filterKeys { it != "TimeP" }

    @Test
    fun markedPlaylistThatPassesIsSavedUnderSellers() {
        val screen = postScreen()
        val pl = "/get.php?username=u&password=beiniptv_tools&type="
        // Only the type=mediastar form of the link lists channels; the submitted type=m3u page is
        // bare. The link's password is the one the refusal further down demands.
        LoopbackServer(mapOf(pl + "mediastar" to "#EXTM3U\n#EXTINF:-1,News HD\nhttp://127.0.0.1/1.ts\n", pl + "m3u" to "#EXTM3U\n")).use {
            submit(screen, "My server", it.base + pl + "m3u", "The Server Succesfully Added Thank you.")
            val saved = (read("IPTVsellers") as Map<*, *>).values.single()
            // Saved once under IPTVsellers, carrying the signed-in user's id.
            assertEquals(mapOf("NameS" to "My server", "UrlS" to it.base + pl + "m3u", "DesS" to "fast",
                "UID" to signIn("sam").uid), fields(saved))
            waitFor("the screen to close") { screen.isFinishing }
        }
    }

    @Test
    fun emptyAdultUnreadableAndUnmarkedLinksAreRefused() {
        val screen = postScreen()
        val empty = "Please Enter your Server Title and its URL."
        // A missing name and a missing link both give the same prompt.
        submit(screen, "", "http://127.0.0.1:9/x.m3u", empty)
        submit(screen, "Name", "", empty)
        val pl = "/get.php?username=a&password=beiniptv_tools&type="
        LoopbackServer(mapOf(pl + "mediastar" to "#EXTM3U\n#EXTINF:-1,Adult TV 1\nhttp://127.0.0.1/2.ts\n", pl + "m3u" to "#EXTM3U\n")).use {
            val adult = "your Server Contain adult channels \nor the server does not work."
            // An adult channel in the channel list refuses the link, with a second toast naming
            // that channel line.
            submit(screen, "Name", it.base + pl + "m3u", adult)
            assertTrue(ShadowToast.showedToast("your Server Contain adult channel call: #EXTINF:-1,Adult TV 1"))
            // Changing only the user name points at a page the server does not serve. That gives
            // the same refusal plus a read-failure toast.
            submit(screen, "Name", it.base + pl.replace("=a", "=none") + "m3u", adult)
            assertTrue(ShadowToast.showedToast("Cannot read the playlist of your Server.\nPlease check its URL."))
            // A get.php link with any other password is refused outright.
            submit(screen, "Name", it.base + "/get.php?username=a&password=x&type=m3u",
                "you cannot Post this m3u URL.\nIts password must be beiniptv_tools.")
        }
        // None of the refusals saved anything or closed the screen.
        assertNull(read("IPTVsellers"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun otherLinksNeedTheOwnersPendingEntry() {
        val screen = postScreen()
        LoopbackServer(mapOf("/list.m3u" to "#EXTM3U\n#EXTINF:-1,News\nhttp://127.0.0.1/1.ts\n#EXTINF:-1,Adult TV 2\n")).use {
            // A link that is not a get.php playlist is refused while this owner has no pending
            // entry, even though its channels were read.
            submit(screen, "Mine", it.base + "/list.m3u", "you cannot Post this URL, because you are not the owner of the Server." +
                "\nOr you can contact Us to confirm to us that you are the Owner.")
            assertTrue(ShadowToast.showedToast("your Server Contain adult channel call: #EXTINF:-1,Adult TV 2"))
            assertNull(read("IPTVpending"))
            // With an earlier pending entry under the user's name, the same link is accepted as
            // pending next to it, and the screen closes.
            seed("IPTVpending/Pro/sam/-A0", mapOf("NameS" to "Earlier"))
            submit(screen, "Mine", it.base + "/list.m3u", "The Server is on pending Thank you.")
            val mine = (read("IPTVpending/Pro/sam") as Map<*, *>).filterKeys { it != "-A0" }.values.single()
            assertEquals(mapOf("NameS" to "Mine", "UrlS" to it.base + "/list.m3u", "DesS" to "fast",
                "UID" to signIn("sam").uid), fields(mine))
            assertTrue(screen.isFinishing)
        }
    }
}
