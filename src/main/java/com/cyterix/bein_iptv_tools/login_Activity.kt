/*
 * Runs the sign-in screen: the typed username becomes an email that is signed in through Firebase
 * Auth, and a signed-in user is sent on to MainActivity. Picking an image goes through
 * requestStoragePermission, then onRequestPermissionsResult when needed, then openImagePicker and
 * onActivityResult, which fills the ImageView and sets imagePicked. saveProfile then either
 * uploads that image to Firebase Storage or writes default profile fields, and the default-field
 * path ends in redirectIfSignedIn.
 */
package com.cyterix.bein_iptv_tools

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

class login_Activity : AppCompatActivity() {
    /**
     * This stays null until an image is picked and is only ever set to true, so saveProfile checks
     * only for non-null.
     */
    private var imagePicked: Boolean? = null

    private var auth: FirebaseAuth? = null
    private val database: FirebaseDatabase = FirebaseDatabase.getInstance()
    val databaseRef: DatabaseReference = database.reference
    private var storageRef: StorageReference? = null

    fun signIn(email: String, password: String) {
        // auth is set in onCreate, so this must not run before it. The activity-scoped listener
        // overload drops the listener when this activity stops.
        auth!!.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this, LoginCompleteListener<Any>(this))
    }

    fun loginUP(view: View) {
        val pb = findViewById<LinearLayout>(ViewIds.pbWait)
        pb.setVisibility(View.VISIBLE)
        val user = findViewById<EditText>(ViewIds.txtU)
        // The typed username becomes the local part of a fixed domain, so "user1" signs in as
        // user1@demo-login.example.
        val email = user.getText().toString() + "@demo-login.example"
        val pass = findViewById<EditText>(ViewIds.txtP)
        val password = pass.getText().toString()
        signIn(email, password)
    }

    /**
     * These codes tie each callback to its own request: 253 for the permission and 123 for the
     * image pick.
     */
    private val permissionRequestCode = 253
    private val imagePickRequestCode = 123
    fun requestStoragePermission(): Unit {
        // Runtime permission is only asked for on Android M or later; below that, or when already
        // granted, the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") !=
            PackageManager.PERMISSION_GRANTED
        )
            requestPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE"), permissionRequestCode)
        else
            openImagePicker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code is ignored, so imagePicked keeps its last
        // value.
        if (requestCode == imagePickRequestCode && data != null && resultCode == RESULT_OK) {
            imagePicked = true
            val selectedImage = data.data
            val filePath = arrayOf(MediaStore.Images.Media.DATA)
            // The MediaStore DATA column gives a file path that decodeFile can read, and only the
            // first cursor row is used.
            val c = contentResolver.query(selectedImage!!, filePath, null, null, null)!!
            c.moveToFirst()
            val columnIndex = c.getColumnIndex(filePath[0])
            val picturePath = c.getString(columnIndex)
            c.close()
            val editImg = findViewById<ImageView>(ViewIds.imgUser)
            editImg.setImageBitmap(BitmapFactory.decodeFile(picturePath))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_login)
        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()
        storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://demo-project.example")
        val editImg = findViewById<ImageView>(ViewIds.imgUser)
        editImg.setOnClickListener(LoginButtonListener(this))
        // Each time the activity is created, the device subscribes to the "weather" messaging
        // topic.
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode)
            // An empty result, which happens when the request is interrupted, is treated like a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openImagePicker()
            else
                Toast.makeText(this, "Cannot access your Images!", 1).show()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so MainActivity opens whenever auth.currentUser is non-null.
        redirectIfSignedIn()
    }

    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, imagePickRequestCode)
    }

    /**
     * With a picked image, the ImageView contents are uploaded under icoApp/. Otherwise the email and a
     * fixed profileImage link are written under USERS/<uid>.
     */
    fun saveProfile() {

        val userLoaded = auth!!.currentUser
        if (imagePicked != null) {
            // Prefixing "" turns a null email into the text "null" instead of throwing.
            val image = "" + userLoaded!!.email
            val dateFormat = SimpleDateFormat("ddMMyyHHmmss")
            val date = Date()
            // The stored name is the email's local part, an underscore, then day, month, two-digit
            // year, 24-hour hour, minute and second, then ".jpg", for example user1_ followed by
            // those twelve digits.
            val strImage = image.split("@")[0] + "_" + dateFormat.format(date) + ".jpg"
            val userImage = storageRef!!.child("icoApp/" + strImage)
            val mImageView = findViewById<ImageView>(ViewIds.imgUser)

            // Get the data from an ImageView as bytes
            mImageView.isDrawingCacheEnabled = true
            mImageView.buildDrawingCache()
            // The cast relies on the ImageView holding a bitmap, as it does after onActivityResult
            // calls setImageBitmap.
            val bitmap = (mImageView.drawable as BitmapDrawable).bitmap
            val baos = ByteArrayOutputStream()
            // The image is compressed to JPEG at quality 100 and held fully in memory before
            // putBytes sends it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val data = baos.toByteArray()

            val uploadTask = userImage.putBytes(data)
            uploadTask.addOnFailureListener(LoginFailureListener(this))
            // The success listener gets the signed-in user wrapped in a Ref.ObjectRef holder.
            uploadTask.addOnSuccessListener(
                ImageMetadataListener<Any>(this, Ref.ObjectRef<Any?>().also { it.element = userLoaded })
            )

        } else {
            databaseRef.child("USERS")
                .child(userLoaded!!.uid).child("email").setValue(userLoaded.email)
            databaseRef.child("USERS")
                .child(userLoaded.uid).child("profileImage")
                .setValue("https://firebasestorage.googleapis.com/v0/b/demo-project.example/o/default_user.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
            // This is called without waiting for either write to finish.
            redirectIfSignedIn()
        }
    }

    fun redirectIfSignedIn() {
        // This activity is finished, so Back on the main screen leaves the app.
        if (auth!!.currentUser != null) {
            val intent = Intent(this@login_Activity, MainActivity::class.java)
            this@login_Activity.startActivity(intent)
            this@login_Activity.finish()
        }
    }

    /**
     * End of the upload path (ProfileImageUploadListener): the profile is written, so open
     * MainActivity as redirectIfSignedIn does.
     */
    fun onProfileSaved() {
        redirectIfSignedIn()
    }
}
