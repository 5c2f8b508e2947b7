/*
 * Shared helpers for the tests. startAsHost resets the process-wide state; seed and read write and
 * read the database by path; signIn and startMain bring the app to its main screen. waitFor, built
 * on idleMain, lets work on worker threads and the main looper finish before a check. shownTexts,
 * latestToast, pngUrl and awaitImage prepare or inspect what screens show, and LoopbackServer
 * serves fixed pages over local HTTP.
 */
package com.cyterix.bein_iptv_tools

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.restartDatabase
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/**
 * The host's part of a start, as Android does it before the first activity: create each content
 * provider of the manifest (Robolectric 4.18.1 leaves that to the first acquire), and start from an
 * empty database and no signed-in user, as a new process would.
 */
fun startAsHost() {
    val app = RuntimeEnvironment.getApplication()
    @Suppress("DEPRECATION")
    val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
    // When the manifest lists no providers the array is null, and orEmpty treats that as an empty
    // list.
    for (p in info.providers.orEmpty()) {
        @Suppress("DEPRECATION")
        app.contentResolver.acquireContentProviderClient(p.authority)!!.release()
    }
    // The database and the sign-in are process-wide instances, so clearing both undoes what an
    // earlier test left.
    restartDatabase()
    FirebaseAuth.getInstance().signOut()
    idleMain()
}

/** Writes [value] at [path] of the database stand-in, through its own API. */
fun seed(path: String, value: Any?) {
    FirebaseDatabase.getInstance().reference.child(path).setValue(value)
}

/** Reads [path] of the database stand-in once. */
fun read(path: String): Any? {
    var value: Any? = null
    var done = false
    // The single-value listener fires once, and a missing path reads as null. onCancelled leaves
    // done false, so a failed read ends in waitFor's timeout.
    FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            value = snapshot.value
            done = true
        }

        override fun onCancelled(error: DatabaseError) {}
    })
    waitFor("a read of $path") { done }
    return value
}

/** Signs [name]@demo-login.example in, as the login screen does, and returns the user. */
fun signIn(name: String): FirebaseUser {
    // currentUser is read right after the call, so the sign-in must have completed by then or the
    // !! throws.
    FirebaseAuth.getInstance().signInWithEmailAndPassword("$name@demo-login.example", "secret1")
    return FirebaseAuth.getInstance().currentUser!!
}

/** Starts the main screen as login does, with the adult list (PorList) the app reads at start. */
fun startMain(porList: List<String> = listOf("adult tv")): MainActivity {
    // PorList is written before the activity is built, so the activity finds it when it starts.
    seed("PorList", porList)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleMain()
    return main
}

/**
 * Null when no toast has been shown.
 */
fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** A small solid PNG in the temp folder, as a file:// URL for avatars in the database. */
fun pngUrl(name: String, color: Int): String {
    // The name fixes the file, so the same name rewrites the same picture.
    val file = File(System.getProperty("java.io.tmpdir"), "$name.png")
    // The picture is 8 by 8 pixels of one colour, so any pixel, such as the (0, 0) that awaitImage
    // reads, gives the colour back.
    val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
    bmp.eraseColor(color)
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file).toString()
}

/** Runs the main looper's due work once, advancing its clock a little (Picasso batches by 200 ms). */
fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** Idles the main looper while worker threads run, until [done] holds or 10 s pass. */
fun waitFor(what: String, done: () -> Boolean) {
    // The condition is checked once before any sleep, so a state already reached returns at once.
    // After that, each 20 ms sleep is followed by a looper idle that moves the looper's clock 50
    // ms.
    val deadline = System.currentTimeMillis() + 10_000
    var ok = done()
    while (!ok && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        idleMain()
        ok = done()
    }
    // A timeout fails the test with the description of what was awaited.
    assertTrue("timed out waiting for $what", ok)
}

/** Waits until [view] shows the one-colour picture that [pngUrl] made with [color]. */
fun awaitImage(view: ImageView, color: Int) =
    waitFor("the $color picture in $view") { (view.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == color }

/** Every text shown under [root], in layout order. */
fun shownTexts(root: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        // A view that is not visible skips its whole subtree, so nothing below it is collected.
        if (v.visibility != View.VISIBLE) return
        if (v is TextView) {
            // An empty text falls back to the hint, so an empty EditText lists its hint; blank
            // results are dropped.
            val t = v.text?.toString().orEmpty().ifEmpty { v.hint?.toString().orEmpty() }
            if (t.isNotBlank()) out.add(t)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/**
 * A loopback HTTP server with fixed pages; it records the User-Agent of every request. The pages
 * whose path, with or without its query, is in [broken] are cut off after their text, as a dropped
 * connection is.
 */
class LoopbackServer(private val pages: Map<String, String>, private val broken: Set<String> = emptySet()) : AutoCloseable {
    /**
     * Synchronized because the handler adds to the list on the server's thread while the test
     * reads it on its own.
     */
    val agents: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Port 0 binds any free port; base reads the port actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            agents.add(ex.requestHeaders.getFirst("User-Agent").orEmpty())
            // A page is looked up first by the full URI with its query, then by the path alone. If
            // neither is found, the response is a 404 with no body.
            val key = ex.requestURI.toString()
            val body = pages[key] ?: pages[ex.requestURI.path]
            val bytes = body?.toByteArray() ?: ByteArray(0)
            if (body != null && (key in broken || ex.requestURI.path in broken)) {
                // A length of 0 starts a chunked response. The exception after the body ends the
                // exchange before the final chunk, so the client gets the text and then a broken
                // stream.
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.write(bytes)
                ex.responseBody.flush()
                throw IOException("connection dropped")
            }
            // A length of -1 tells HttpServer that there is no body.
            ex.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    /**
     * stop(0) closes the server at once, without waiting for open exchanges.
     */
    override fun close() = server.stop(0)
}
