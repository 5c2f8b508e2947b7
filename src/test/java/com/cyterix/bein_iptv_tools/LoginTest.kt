/*
 * Exercises login_Activity: typed sign-in with a failing and a passing user name, the redirect for
 * an already signed-in user, and the profile picture flow from permission through picking to
 * upload. type fills both fields and presses the button. started pops the next started activity,
 * so each read consumes it.
 */
package com.cyterix.bein_iptv_tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.BaseCursor
import java.io.File

/** The login screen: sign-in, the signed-in redirect and the profile picture upload. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * setup takes the activity through create, start and resume.
     */
    private fun login() = Robolectric.buildActivity(login_Activity::class.java).setup().get()

    private fun type(a: login_Activity, name: String, pass: String) {
        a.findViewById<EditText>(ViewIds.txtU).setText(name)
        a.findViewById<EditText>(ViewIds.txtP).setText(pass)
        a.findViewById<View>(ViewIds.bt_login).performClick()
    }

    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun signInSavesProfileAndOpensMainButNameWithSpaceFails() {
        startAsHost()
        val a = login()
        val wait = a.findViewById<View>(ViewIds.pbWait)
        // A name containing a space must fail: the wait bar shows during the attempt, hides
        // afterwards, and nothing starts.
        type(a, "sam smith", "secret1")
        assertEquals(View.VISIBLE, wait.visibility)
        idleMain()
        assertTrue(latestToast()!!.startsWith("login failed."))
        assertEquals(View.GONE, wait.visibility)
        assertNull(started(a))

        type(a, "sam", "secret1")
        idleMain()
        assertTrue(latestToast()!!.startsWith("login sucssesfull"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The user name comes back stored as an address on the demo domain, and with no picture
        // picked the saved profile image points at the default picture.
        assertEquals("sam@demo-login.example", read("USERS/$uid/email"))
        assertTrue((read("USERS/$uid/profileImage") as String).contains("default_user"))
        assertEquals(MainActivity::class.java.name, started(a))
    }

    @Test
    fun signedInUserGoesStraightToMain() {
        startAsHost()
        signIn("sam")
        val a = login()
        // Finished, so Back on the main screen does not land on this redirect again.
        assertEquals(listOf(MainActivity::class.java.name, true), listOf(started(a), a.isFinishing))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode
    fun pickedPictureShowsAndIsUploadedBeforeMainOpens() {
        startAsHost()
        val a = login()
        val avatar = a.findViewById<ImageView>(ViewIds.imgUser)
        avatar.performClick()
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Drains any queued activity so that the peek below only sees what the denial started.
        shadowOf(a).nextStartedActivityForResult
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Cannot access your Images!", latestToast())
        assertNull(shadowOf(a).peekNextStartedActivityForResult())
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)

        // A real file path for the fake media cursor to report; the avatar's first pixel is later
        // checked against the same colour value.
        val path = Uri.parse(pngUrl("picked", -65536)).path!!
        val uri = Uri.parse("content://picker.test/images/7")
        // The cursor answers only the DATA column, at index 0, with that path; every other column
        // gives -1 or null.
        shadowOf(a.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(column: String) = if (column == MediaStore.Images.Media.DATA) 0 else -1
            override fun getString(column: Int) = if (column == 0) path else null
            override fun close() {}
        })
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(-65536, (avatar.drawable as BitmapDrawable).bitmap.getPixel(0, 0))

        // Empties the queue so that the started check below sees only what this sign-in opens.
        shadowOf(a).clearNextStartedActivities()
        type(a, "ann", "secret1")
        // one task at a time until MainActivity starts; read() snapshots the database at that moment
        repeat(20) { if (shadowOf(a).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).runOneTask() }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val url = read("USERS/$uid/profileImage") as String
        assertEquals(MainActivity::class.java.name, started(a))
        // Only one MainActivity was started.
        assertNull(shadowOf(a).nextStartedActivity)
        val uploaded = File(Uri.parse(url).path!!)
        // The uploaded copy is a local file named after the user, and it decodes to an
        // 8-pixel-wide image; it is deleted afterwards.
        assertTrue(url.startsWith("file://") && uploaded.name.startsWith("ann_"))
        assertEquals(8, BitmapFactory.decodeFile(uploaded.path).width)
        uploaded.delete()
    }
}
