/*
 * Background job that launches the player with either a JSON playlist built from the user's
 * selected groups or one file given by path and name. In group mode it walks the activity's
 * selection map. With scan mode off, an entry whose URL contains m3u is downloaded and expanded
 * into its channels. Any other entry, and every entry in scan mode, becomes one title/uri object
 * taken from the search list or the full list. A wait fragment is added on the UI thread first,
 * and RemoveWaitFragment takes it down at the end.
 */
package com.cyterix.bein_iptv_tools;

import app.expiry.ChannelInfo;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

final class PlaylistLoader implements Runnable {
    final MainActivity activity;
    final boolean groupMode;
    final PlayerLauncher uploader;
    final String filePath;
    final String fileName;

    @Override
    public final void run() {
        WaitFragment waitFragment = new WaitFragment();
        this.activity.runOnUiThread(new ShowWaitFragment(this, waitFragment));
        if (this.groupMode) {
            String json = "[";
            // Each key serves as a position in the adapter's items and as the title prefix; its
            // mapped value is the position read from the search or full ticket list.
            for (Integer index : this.activity.getGroupSelected().keySet()) {
                // Scan mode is read again for every key, and a null value throws
                // NullPointerException.
                Boolean scanMode = this.activity.getScanMode();
                if (scanMode == null) {
                    throw new NullPointerException();
                }

                if (!scanMode) {
                    ArrayList<ChannelInfo> channels = this.activity.getTicketAdapter().getItems();
                    String url = channels.get(index).getUrl();
                    if (url == null) {
                        throw new NullPointerException();
                    }
                    if (url.contains("m3u")) {
                        // Any failure while opening or reading this playlist is swallowed, so the
                        // loop moves on and the playlist adds only the entries read before the
                        // failure.
                        try {
                            String url1 = this.activity.getTicketAdapter().getItems().get(index).getUrl();
                            if (url1 == null) {
                                throw new NullPointerException();
                            }
                            // Uses the same mediastar swap, User-Agent header and 3-second connect
                            // limit as PlaylistFetcher.
                            URLConnection openConnection = new URL(url1.replace("type=m3u", "type=mediastar")).openConnection();
                            openConnection.setConnectTimeout(3000);
                            openConnection.setRequestProperty("User-Agent", this.activity.getUserAgent());
                            InputStream inputStream = openConnection.getInputStream();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            String line = "";
                            while (line != null) {
                                try {
                                    line = bufferedReader.readLine();
                                    PlaylistChecker filter = this.activity.getPlaylistChecker();
                                    if (filter.isUnlisted(line)) {
                                        json = json + "{\"title\":\"" + index + ". " + line.split(" http", -1)[0] + "\",\"uri\":\"" + ("http" + line.split(" http", -1)[1]) + "\"},";

                                    }
                                } catch (IOException e) {
                                    // A failed read ends this playlist; what was read is kept.
                                    break;
                                } catch (Exception e) {

                                }
                            }
                            bufferedReader.close();
                        } catch (Exception e) {

                        }
                        // an m3u entry is replaced by the channels it lists
                        continue;
                    }
                }

                Boolean scanMode2 = this.activity.getScanMode();
                if (scanMode2 == null) {
                    throw new NullPointerException();
                }
                // With scan mode on, the mapped value indexes the search results, otherwise the
                // full list. For example, key 2 mapped to 5 gives title "2. " plus item 5's group
                // title, and uri set to item 5's URL.
                if (scanMode2) {
                    json = json + "{\"title\":\"" + index + ". " + this.activity.getSearchTicketsList()
                            .get(((Number) this.activity.getGroupSelected().get(index)).intValue()).getGroupTitle() + "\",\"uri\":\"" + this.activity.getSearchTicketsList().get(((Number) this.activity.getGroupSelected().get(index)).intValue()).getUrl() + "\"},";
                } else {
                    json = json + "{\"title\":\"" + index + ". " + this.activity.getTicketsList()
                            .get(((Number) this.activity.getGroupSelected().get(index)).intValue()).getGroupTitle() + "\",\"uri\":\"" + this.activity.getTicketsList().get(((Number) this.activity.getGroupSelected().get(index)).intValue()).getUrl() + "\"},";
                }
            }
            // Swaps the trailing "," for "]". For example, "[{..},{..}," becomes "[{..},{..}]".
            this.uploader.launchWuffyPlayer(this.activity, "data", "IPTV by Sample Media", json.replaceFirst(",?$", "]"));
        } else {
            // File mode needs both a path and a name; if either is null it throws before the
            // player is launched.
            if (this.filePath == null) {
                throw new NullPointerException();
            }
            if (this.fileName == null) {
                throw new NullPointerException();
            }
            this.uploader.launchWuffyPlayer(this.activity, "path", this.filePath, this.fileName);
        }
        // Posted after the launch in either mode, to remove the wait fragment and clear the
        // selections on the UI thread.
        this.activity.runOnUiThread(new RemoveWaitFragment(this, waitFragment));
    }

    /**
     * filePath and fileName are read only when groupMode is false.
     */
    PlaylistLoader(MainActivity mainActivity, boolean groupMode, PlayerLauncher playerLauncher,
            String filePath,
            String fileName) {
        this.activity = mainActivity;
        this.groupMode = groupMode;
        this.uploader = playerLauncher;
        this.filePath = filePath;
        this.fileName = fileName;
    }
}
