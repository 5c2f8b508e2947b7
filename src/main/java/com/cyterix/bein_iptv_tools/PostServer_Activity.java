/*
 * Screen for submitting a server: the submit button starts SubmitServerTask on a new thread and
 * passes it this activity. isServerAlive and checkPlaylist do blocking network reads, so they must
 * not run on the UI thread. checkPlaylist reads a playlist line by line through the
 * PlaylistChecker, stops at the first refused line and reports it in a toast on the UI thread. A
 * failure to read counts as invalid and posts ShowErrorRunnable2.
 */
package com.cyterix.bein_iptv_tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PostServer_Activity extends Activity {
    private HashMap viewCache;
    private FirebaseAuth auth;
    /**
     * Holds the result of the last checkPlaylist run; each call resets it to true before reading.
     */
    private boolean valid = true;
    // Made with the screen, so that the PorList it listens to has arrived before a playlist is checked.
    private final PlaylistChecker pc = new PlaylistChecker();
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference dbRef = database.getReference();

    /**
     * Static access to the auth field, which stays null until onCreate runs.
     */
    public static final FirebaseAuth getAuth(PostServer_Activity activity) {
        return activity.auth;
    }

    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public final DatabaseReference getDbRef() {
        return this.dbRef;
    }

    /**
     * Reads only the first line of the response and returns true if it contains "#" or "@". Any
     * failure gives false, including a bad URL, a timeout, or an empty response whose null line
     * fails the check. The 2000 ms limit covers connecting only, not reading.
     */
    public final boolean isServerAlive(String str) {
        boolean v = false;
        try {
            URLConnection yc1 = new URL(str).openConnection();
            Intrinsics.checkExpressionValueIsNotNull(yc1, "yc1");
            yc1.setConnectTimeout(2000);
            URLConnection yc2 = yc1;
            BufferedReader reader = new BufferedReader(new InputStreamReader(yc2.getInputStream()));
            String input = reader.readLine();
            String x = "#";
            String y = "@";
            Intrinsics.checkExpressionValueIsNotNull(input, "input");
            v = StringsKt.contains(input, x, false)
                    || StringsKt.contains(input, y, false);
            reader.close();
        } catch (Exception e) {
        }
        return v;
    }

    public final void startValidation() {
        new Thread(new SubmitServerTask(this)).start();
    }

    // Returns false when a line is rejected by the checker or the playlist cannot be read
    public final boolean checkPlaylist(String str) {
        Intrinsics.checkParameterIsNotNull(str, "link");
        try {
            this.valid = true;
            BufferedReader reader;
            // Links containing "&type=m3u" are fetched with that part changed to
            // "&type=mediastar", so "a&type=m3u&output=ts" becomes "a&type=mediastar&output=ts".
            // Every line, URLs included, goes to the checker.
            if (StringsKt.contains(str, "&type=m3u", false)) {
                URLConnection yc1 = new URL(StringsKt.replace(str, "&type=m3u", "&type=mediastar", false)).openConnection();
                Intrinsics.checkExpressionValueIsNotNull(yc1, "yc1");
                yc1.setConnectTimeout(2000);
                URLConnection yc2 = yc1;
                reader = new BufferedReader(new InputStreamReader(yc2.getInputStream()));
                String line;
                do {
                    line = reader.readLine();
                    try {
                        Intrinsics.checkExpressionValueIsNotNull(line, "input");
                        // isUnlisted returning false means the line is refused, so valid becomes
                        // false, the line is shown and reading stops.
                        if (!pc.isUnlisted(line)) {
                            this.valid = false;
                            showRefusedLine(line);
                            break;
                        }
                    } catch (Exception e) {
                        // the end of the stream fails the null check and ends the loop
                    }
                } while (line != null);
            } else {
                // Other links are read unchanged, and lines starting with "http" are skipped, so
                // only non-URL lines reach the checker.
                URLConnection yc1 = new URL(str).openConnection();
                Intrinsics.checkExpressionValueIsNotNull(yc1, "yc1");
                yc1.setConnectTimeout(2000);
                URLConnection yc2 = yc1;
                reader = new BufferedReader(new InputStreamReader(yc2.getInputStream()));
                String input;
                do {
                    input = reader.readLine();
                    try {
                        Intrinsics.checkExpressionValueIsNotNull(input, "input");
                        if (!StringsKt.startsWith(input, "http", false) && !pc.isUnlisted(input)) {
                            this.valid = false;
                            showRefusedLine(input);
                            break;
                        }
                    } catch (Exception e) {
                        // the end of the stream fails the null check and ends the loop
                    }
                } while (input != null);
            }
            reader.close();
        } catch (Exception e) {
            // Any failure to open or read the link, such as a malformed URL or a connect timeout,
            // posts ShowErrorRunnable2 to the UI thread and makes the result false.
            this.runOnUiThread(new ShowErrorRunnable2(this));
            this.valid = false;
        }
        return this.valid;
    }

    /** checkPlaylist runs on SubmitServerTask's thread, so the refused line is shown on the UI thread. */
    private void showRefusedLine(final String line) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps the text before the first " http", so a line "News http…" shows as "News".
                Toast.makeText(PostServer_Activity.this, "your Server Contain adult channel call: " + StringsKt.split(line, new String[]{" http"}, false, 0).get(0), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postserver);
        auth = FirebaseAuth.getInstance();
    }

    public final void returntMain(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        finish();
    }

    public final void submitServer(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Runs validation on a separate thread, so the button handler returns at once.
        startValidation();
    }
}
