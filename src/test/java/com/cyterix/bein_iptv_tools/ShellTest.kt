/*
 * Checks the parts of the app around the server lists: the bottom navigation's containers and
 * fragments, the About and Contact screens reached from the toolbar menu, the messaging service
 * that turns pushed messages into notifications, the ad listeners that reload ads, and an
 * accessibility delegate of the navigation menu. Every test begins with startAsHost, so each one
 * starts from an empty database and a signed-out user. The ad test relies on the ad classes doing
 * nothing in loadAd but setting their loading flag, so a fresh ad's isLoading shows whether a
 * listener called loadAd on it.
 */
package com.cyterix.bein_iptv_tools

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.support.design.internal.NavigationMenuItemView
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.AccessibilityDelegateCompat
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuItemImpl
import android.support.v7.widget.Toolbar
import android.view.ContextThemeWrapper
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Bottom navigation, About and Contact, push notifications, ad reloads, the menu item delegate. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @Test
    fun eachTabShowsOnlyItsContainerAndKeepsItsFragment() {
        startAsHost()
        val main = startMain()
        // Maps each navigation item to the one container that should be visible when that item is
        // selected. A linked map keeps the containers in a fixed order for the visibility check.
        val boxes = linkedMapOf(R.id.check to R.id.actv_container, R.id.fav to R.id.mycontainerfav,
            R.id.freeSrvrs to R.id.mycontainersrvrs, R.id.live to R.id.mycontainerlive, R.id.proSrvrs to R.id.mycontainerprosrvrs)
        val kept = HashMap<Int, Fragment>()
        // Free, live and pro are each visited twice, so the second visit can be compared with the
        // fragment kept from the first; check is visited once, between the two rounds.
        for (tab in listOf(R.id.fav, R.id.freeSrvrs, R.id.live, R.id.proSrvrs, R.id.check, R.id.freeSrvrs, R.id.live, R.id.proSrvrs)) {
            main.findViewById<BottomNavigationView>(R.id.bnav).selectedItemId = tab
            idleMain()
            assertEquals(listOf(boxes[tab]), boxes.values.filter { main.findViewById<View>(it).visibility == View.VISIBLE })
            // The check tab's container is only checked for visibility, not for a fragment.
            if (tab == R.id.check) continue
            val frag = main.supportFragmentManager.findFragmentById(boxes[tab]!!)!!
            // The fragment's view must sit directly in its container.
            assertSame(main.findViewById(boxes[tab]!!), frag.view!!.parent)
            // Saved may give a new SavedFragment on each visit, while the other tabs must give
            // back the same instance every time.
            if (tab == R.id.fav) assertTrue(frag is SavedFragment) else assertSame(kept.getOrPut(tab) { frag }, frag)
            // Waiting for the servers to load lets that work finish before the next tab is
            // selected.
            if (frag is ServersFragment) waitFor("free servers") { frag.servers.isNotEmpty() }
            if (frag is ProServersFragment) waitFor("pro servers") { frag.servers.isNotEmpty() }
        }
        // The kept instances must be the ones MainActivity holds in its fields.
        assertEquals(listOf(main.serversFragment, main.liveSportFragment, main.proServersFragment),
            listOf(kept[R.id.freeSrvrs], kept[R.id.live], kept[R.id.proSrvrs]))
    }

    @Test
    fun optionsMenuOpensAboutAndContact() {
        startAsHost()
        val main = startMain()
        // The toolbar is found by appcompat's action_bar id. performIdentifierAction returns true
        // only when the item was handled.
        val menu = main.findViewById<Toolbar>(android.support.v7.appcompat.R.id.action_bar).menu
        for ((item, screen, text) in listOf(Triple(R.id.about, About_Activity::class.java, "A toolbox for IPTV links"),
                Triple(R.id.contct, Contact_Activity::class.java, "Contact us through"))) {
            assertTrue(menu.performIdentifierAction(item, 0))
            val started = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // The started intent is used to build the target screen, which must show a text
            // beginning with the expected words.
            val shown = Robolectric.buildActivity(screen, started).setup().get()
            assertTrue(shownTexts(shown.window.decorView).any { it.startsWith(text) })
        }
    }

    @Test
    fun messageWithDataAndBodyPostsNotificationOpeningMain() {
        startAsHost()
        val app = RuntimeEnvironment.getApplication()
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The messaging host finds the service by its action.
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails unless exactly one service answers the action. The service class is taken
        // from the manifest instead of being named here.
        val found = app.packageManager.queryIntentServices(event, 0).single().serviceInfo.name
        // Builds and creates the service, then starts it once with an intent whose extras are the
        // message's fields.
        fun deliver(vararg extras: Pair<String, String>) = Robolectric.buildService(Class.forName(found).asSubclass(Service::class.java),
            Intent(event).apply { extras.forEach { putExtra(it.first, it.second) } }).create().startCommand(0, 1)
        deliver("from" to "/topics/weather", "notification_body" to "Match at 8")
        // With only a sender and a notification body there is no data field, so nothing is posted.
        assertEquals(0, posted.allNotifications.size)
        // Adding a data field (league) makes the same body post one notification, with a fixed
        // title, that opens MainActivity when tapped.
        deliver("from" to "/topics/weather", "notification_body" to "Match at 8", "league" to "UCL")
        val n = posted.allNotifications.single()
        assertEquals("Message from beinIPTV_tools", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Match at 8", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // A notification part with a title and no body shows the title.
        deliver("from" to "/topics/weather", "notification_title" to "Goal!", "league" to "UCL")
        // Still a single notification after the third delivery: the new one takes the first one's
        // place.
        assertEquals("Goal!", posted.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun adListenersRequestNewAdsOnTheirCallbacks() {
        startAsHost()
        val main = startMain()
        val bnav = main.findViewById<BottomNavigationView>(R.id.bnav)
        // Selecting Saved creates its fragment, whose banner listener is tested first.
        bnav.selectedItemId = R.id.fav
        idleMain()
        val saved = main.supportFragmentManager.findFragmentById(R.id.mycontainerfav) as SavedFragment
        assertEquals(listOf("failed", "left", "loaded", "clicked"),
            reloads(saved.adView.adListener) { AdView(main).also { saved.adView = it }::isLoading })
        bnav.selectedItemId = R.id.freeSrvrs
        idleMain()
        val free = main.serversFragment
        waitFor("free servers") { free.servers.isNotEmpty() }
        assertEquals(listOf("failed", "left", "loaded", "clicked"),
            reloads(free.adView.adListener) { AdView(main).also { free.adView = it }::isLoading })
        // MainActivity keeps the interstitial in a private field, so it is swapped by reflection.
        // The listener MainActivity gave it is read from the ad's adListener field the same way.
        val slot = MainActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        val installed = InterstitialAd::class.java.getDeclaredField("adListener").apply { isAccessible = true }
            .get(MainActivity.getInterstitialAd(main)) as AdListener
        // The interstitial reloads after it is closed or fails to load, but not after the other
        // four callbacks.
        assertEquals(listOf("closed", "failed"),
            reloads(installed) { InterstitialAd(main).also { slot.set(main, it) }::isLoading })
    }

    /** The callbacks of [listener] after which the fresh ad that [fresh] puts in place is loading. */
    private fun reloads(listener: AdListener, fresh: () -> () -> Boolean): List<String> =
        linkedMapOf<String, () -> Unit>("closed" to listener::onAdClosed, "failed" to { listener.onAdFailedToLoad(3) },
            "left" to listener::onAdLeftApplication, "opened" to listener::onAdOpened, "loaded" to listener::onAdLoaded,
            "clicked" to listener::onAdClicked).filter { (_, call) -> val loading = fresh(); call(); loading() }.keys.toList()

    @Test
    fun menuItemNodeIsCheckableExactlyWhenItsViewIs() {
        startAsHost()
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // A menu item view in the app theme, which the delegate under test is given.
        val view = NavigationMenuItemView(context)
        // The delegate class is created by name, through its declared constructor that takes the
        // view.
        val delegate = Class.forName("android.support.design.internal.h").getDeclaredConstructor(NavigationMenuItemView::class.java)
            .apply { isAccessible = true }.newInstance(view) as AccessibilityDelegateCompat
        for (checkable in listOf(true, false)) {
            // The same view is re-initialised with a checkable or a plain item, and the node built
            // next must report the same checkability.
            view.initialize(MenuBuilder(context).add("Saved").setCheckable(checkable) as MenuItemImpl, 0)
            val node = AccessibilityNodeInfoCompat.obtain()
            delegate.onInitializeAccessibilityNodeInfo(view, node)
            assertEquals(checkable, node.isCheckable)
        }
    }
}
