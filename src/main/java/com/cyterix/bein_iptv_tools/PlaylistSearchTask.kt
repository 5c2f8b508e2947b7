package com.cyterix.bein_iptv_tools

import android.widget.EditText
import android.widget.ProgressBar
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Locale

/**
 * Runnable that looks up each line of the search box across the entries of activity.ticketsList
 * and posts every match to the UI thread through runOnUiThread.
 */
internal class PlaylistSearchTask(@JvmField val activity: MainActivity) : Runnable {
    override fun run() {
        val xxInput = activity.findViewById<EditText>(ViewIds.etsearch)

        // Every line of the search box is searched on its own
        val searchingName: CharSequence = xxInput.text
        // Lines are split on "\n" only, so a stray "\r" stays part of the search text.
        loop@ for (searchName in searchingName.toString().split("\n").toTypedArray()) {
            // A line is searched only if the filter accepts it with " http" appended, it is not
            // empty, it holds no "######" and no stop was requested; any other line gets the miss
            // notice instead.
            if (activity.playlistChecker.isUnlisted(searchName + " http") && searchName.isNotEmpty() && !searchName.contains("######") && !activity.isStopRequested) {
                val searchedchannel = searchName
                activity.runOnUiThread(SearchingToastRunnable(this, searchedchannel))
                val s1: List<String>?
                val pr = activity.findViewById<ProgressBar>(ViewIds.progressBarsrch)
                pr.progress = 0
                // Both counters are reset for each search line, so "first match" below means the
                // first match of this line.
                activity.attempts = 0
                activity.processedCount = 0
                val total = activity.ticketsList
                // Words are split on single spaces: "abc def ghi" gives three words, while "abc
                // def" gives an empty middle word, which every name contains.
                if (searchName.contains(" ")) {
                    s1 = searchName.split(" ")
                } else {
                    s1 = null
                }
                // Only entries whose name holds "Exp_date" are visited, so this count is the bar's
                // maximum and progressCounter reaches it at the end of the loop.
                val totalCount = total.count { it!!.name!!.contains("Exp_date") }
                val pb = activity.findViewById<ProgressBar>(ViewIds.progressBarsrch)
                pb.max = totalCount
                var progressCounter = 0
                // Main Loop for channels that were found in ticketsList
                for (b in total) {
                    // A stop request ends the whole search, not only this line
                    if (activity.isStopRequested) {
                        break@loop
                    }
                    if (b!!.name!!.contains("Exp_date")) {
                        progressCounter++
                        val channelAddress = b.groupTitle
                        // An entry whose groupTitle holds "m3u" is a playlist to download and
                        // search; any other entry is matched on its groupTitle text itself.
                        if (channelAddress!!.contains("m3u")) {
                            try {
                                // Only the first "=m3u" is not special: every occurrence in the
                                // URL is replaced before the request.
                                val m3uLinkprepare = b.url!!.replace("=m3u", "=mediastar")
                                val uM3u = URL(m3uLinkprepare)
                                val urlConnection = uM3u.openConnection()
                                // Only connecting is limited to 2000 ms; no read timeout is set
                                // here, so a slow body can hold this thread.
                                urlConnection.connectTimeout = 2000
                                urlConnection.setRequestProperty("User-Agent", activity.userAgent)
                                val inr = urlConnection.getInputStream()
                                val br = BufferedReader(InputStreamReader(inr))

                                var str: String?
                                m3uSearch@ while ((br.readLine().also { str = it }) != null) {
                                    // Only the text before the first " http" is compared, so words
                                    // inside the stream address never match: "Name http..." gives
                                    // streamLine[0] = "Name".
                                    val streamLine = str!!.split(" http")

                                    if (s1 != null) {
                                        try {
                                            // Needs three words; with only two, s1[2] throws and
                                            // the catch below retries with the first two. Words
                                            // past the third are ignored.
                                            if (streamLine[0].uppercase(Locale.getDefault())
                                                    .contains(s1[0].uppercase(
                                                            Locale.getDefault()
                                                        )) && streamLine[0].uppercase(Locale.getDefault())
                                                    .contains(s1[1].uppercase(
                                                            Locale.getDefault()
                                                        )) && streamLine[0].uppercase(Locale.getDefault())
                                                    .contains(s1[2].uppercase(
                                                            Locale.getDefault()
                                                        ))
                                            ) {
                                                // The counter is raised before the check, so the
                                                // first match of a line sees 1 and takes the
                                                // refreshing path, and every later match takes the
                                                // notifying path.
                                                activity.incrementProcessed()
                                                if (activity.processedCount
                                                    <= 1
                                                ) {
                                                    activity.runOnUiThread(
                                                        PlaylistAddRunnable(
                                                            this,
                                                            streamLine,
                                                            b
                                                        )
                                                    )
                                                } else {
                                                    activity.runOnUiThread(
                                                        AddPlaylistEntryAndNotify(
                                                            this,
                                                            streamLine,
                                                            b
                                                        )
                                                    )
                                                }
                                            }
                                        } catch (e: Exception) {
                                            // Fewer than three search words: match on the first two
                                            try {
                                                // s1 comes from a line that contains a space, so it
                                                // has at least two words here.
                                                if (streamLine[0].uppercase(Locale.getDefault())
                                                        .contains(s1[0].uppercase(
                                                                Locale.getDefault()
                                                            )) && streamLine[0].uppercase(Locale.getDefault())
                                                        .contains(s1[1].uppercase(
                                                                Locale.getDefault()
                                                            ))
                                                ) {
                                                    activity.incrementProcessed()
                                                    if (activity.processedCount
                                                        <= 1
                                                    ) {
                                                        activity.runOnUiThread(
                                                            PlaylistAddRunnable(
                                                                this,
                                                                streamLine,
                                                                b
                                                            )
                                                        )
                                                    } else {
                                                        activity.runOnUiThread(
                                                            AddPlaylistEntryAndNotify(
                                                                this,
                                                                streamLine,
                                                                b
                                                            )
                                                        )
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                // Any failure in the two-word check stops reading
                                                // this playlist only; the loop goes on with the next
                                                // entry.
                                                break@m3uSearch
                                            }
                                        }
                                    } else {
                                        try {
                                            if (streamLine[0].uppercase(Locale.getDefault())
                                                    .contains(
                                                        searchName.uppercase(
                                                            Locale.getDefault()
                                                        )
                                                    )
                                            ) {
                                                activity.incrementProcessed()
                                                if (activity.processedCount
                                                    <= 1
                                                ) {
                                                    activity.runOnUiThread(
                                                        PlaylistAddRunnable(
                                                            this,
                                                            streamLine,
                                                            b
                                                        )
                                                    )
                                                } else {
                                                    activity.runOnUiThread(
                                                        AddPlaylistEntryAndNotify(
                                                            this,
                                                            streamLine,
                                                            b
                                                        )
                                                    )
                                                }
                                            }
                                        } catch (e: Exception) {
                                            // Same as above: a failure ends this playlist, not the
                                            // search.
                                            break@m3uSearch
                                        }
                                    }
                                }
                                br.close()
                            } catch (e: Exception) {
                                // A playlist that cannot be loaded is skipped
                            }
                        } else {
                            // Non-playlist entries use the same word rules, applied to groupTitle
                            // instead of a stream name.
                            if (s1 != null) {
                                try {
                                    // As in the playlist branch, a missing third word throws and
                                    // drops into the two-word check in the catch.
                                    if (b.groupTitle!!.uppercase(Locale.getDefault())
                                            .contains(s1[0].uppercase(Locale.getDefault())) && b.groupTitle!!.uppercase(
                                            Locale.getDefault()
                                        ).contains(s1[1].uppercase(Locale.getDefault())) && b.groupTitle!!.uppercase(
                                            Locale.getDefault()
                                        ).contains(s1[2].uppercase(Locale.getDefault()))
                                    ) {
                                        activity.incrementProcessed()
                                        if (activity.processedCount <= 1) {
                                            activity.runOnUiThread(
                                                AddServerToListRunnable(this, b)
                                            )
                                        } else {
                                            activity.runOnUiThread(
                                                NotifyAdapterRunnable(this, b)
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Fewer than three search words: match on the first two
                                    if (b.groupTitle!!.uppercase(Locale.getDefault()).contains(s1[0].uppercase(Locale.getDefault())) && b.groupTitle!!.uppercase(
                                            Locale.getDefault()
                                        ).contains(s1[1].uppercase(Locale.getDefault()))
                                    ) {
                                        // Unlike the playlist branch, this two-word check has no
                                        // inner catch of its own.
                                        activity.incrementProcessed()
                                        if (activity.processedCount <= 1) {
                                            activity.runOnUiThread(
                                                AddServerWithRefreshRunnable(this, b)
                                            )
                                        } else {
                                            activity.runOnUiThread(
                                                AddItemTask(this, b)
                                            )
                                        }
                                    }
                                }
                            } else {
                                // Without spaces the whole search line must appear in groupTitle,
                                // ignoring case under the default locale.
                                if (b.groupTitle!!.uppercase(Locale.getDefault())
                                        .contains(searchName.uppercase(Locale.getDefault()))
                                ) {
                                    activity.incrementProcessed()
                                    if (activity.processedCount <= 1) {
                                        activity.runOnUiThread(
                                            AddServerToListRunnable(
                                                this,
                                                b
                                            )
                                        )
                                    } else {
                                        activity.runOnUiThread(
                                            NotifyAdapterRunnable(
                                                this,
                                                b
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // Progress moves once per visited entry, whether its playlist matched,
                        // failed to load or was skipped.
                        val progressBar = activity.findViewById<ProgressBar>(ViewIds.progressBarsrch)
                        progressBar.progress = progressCounter
                    }
                }
            } else {
                // Also reached for a line skipped because a stop was requested.
                activity.runOnUiThread(ShowSearchMissRunnable(this))
            }
        }
        // Posted once after all lines, including when a stop request ended the search early.
        activity.runOnUiThread(SearchSuccessRunnable(this))
    }
}
