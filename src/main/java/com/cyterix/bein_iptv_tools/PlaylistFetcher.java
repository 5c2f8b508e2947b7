/*
 * Background job that downloads one playlist, turns its lines into a JSON array of title/uri
 * objects and hands that to the player. It posts a wait fragment to the UI thread first and
 * removes it at the end. This happens whether the download succeeded or an error was shown through
 * ShowErrorRunnable.
 */
package com.cyterix.bein_iptv_tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

final class PlaylistFetcher implements Runnable {
    final MainActivity activity;
    final String url;

    @Override
    public final void run() {
        WaitFragment waitFragment = new WaitFragment();
        this.activity.runOnUiThread(new ShowFragmentInContainer(this, waitFragment));
        try {
            PlayerLauncher playerLauncher = new PlayerLauncher();
            String json = "[";
            // The m3u type in the query is swapped for mediastar, and each line is then split into
            // title and link; only connection setup is limited to 3 seconds.
            URLConnection openConnection = new URL(
                    this.url.replace("type=m3u", "type=mediastar"))
                    .openConnection();
            openConnection.setConnectTimeout(3000);
            openConnection.setRequestProperty("User-Agent", this.activity.getUserAgent());
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(openConnection.getInputStream()));
            String line = "";
            while (line != null) {
                try {
                    line = bufferedReader.readLine();
                    PlaylistChecker filter = this.activity.getPlaylistChecker();
                    if (filter.isUnlisted(line)) {
                        json = json + "{\"title\":\"" + line.split(" http", -1)[0]
                                + "\",\"uri\":\"" + ("http" + line.split(" http", -1)[1])
                                + "\"},";

                    }
                } catch (IOException e) {
                    // A failed read ends the listing; what was read is still played.
                    break;
                } catch (Exception e) {
                }
            }
            bufferedReader.close();
            // The regex turns a trailing comma into the closing bracket, so "[{..}," becomes
            // "[{..}]" and a bare "[" with no entries becomes "[]".
            playerLauncher.launchWuffyPlayer(this.activity, "data", "IPTV by Sample Media",
                    json.replaceFirst(",?$", "]"));
        } catch (Exception e) {
            this.activity.runOnUiThread(new ShowErrorRunnable(this.activity, e));

        }
        // Reached after either the launch or the error message, so the wait fragment is removed
        // and the selections are cleared in both cases.
        this.activity.runOnUiThread(new RemoveWaitFragmentFromFetch(this, waitFragment));
    }

    PlaylistFetcher(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }
}
