/*
 * Starts the app as the launcher would and records the result. After startAsHost, it resolves the
 * manifest's launch activity, sets it up, prints every visible text of its window and writes the
 * drawn window to a PNG file. The test asserts only that the file is not empty, so it mostly shows
 * whether start-up runs and what the first screen looks like.
 */
package com.cyterix.bein_iptv_tools

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the host's part only (providers, then the manifest's launcher activity),
 * then the texts on the screen and a screenshot in target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        startAsHost()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        idleMain()
        val root = activity.window.decorView
        println("Screen of ${type.simpleName}:")
        shownTexts(root).forEach { println("  $it") }
        // The bitmap takes the window's laid-out size, which must be non-zero for createBitmap to
        // succeed.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screenshots/start.png")
        // mkdirs creates the folder on the first run and does nothing after that.
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
        assertTrue(out.length() > 0)
    }
}
