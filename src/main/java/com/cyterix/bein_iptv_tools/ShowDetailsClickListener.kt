/*
 * Builds a one-button AlertDialog on the adapter's fragment context; OK has a null listener, so it
 * only closes the dialog. FavouritesTest checks that the saved ChannelName appears as the title.
 */
package com.cyterix.bein_iptv_tools

import android.app.AlertDialog
import android.view.View

/**
 * The title of a favourites row: shows the saved server's details (name, link and description)
 * in a dialog.
 */
internal class ShowDetailsClickListener(val adapter: SavedFragment.SavedListAdapter, val channel: ChannelItem) : View.OnClickListener {
    override fun onClick(view: View) {
        // name holds the link, url the display name and title the description.
        AlertDialog.Builder(adapter.fragment.context)
            .setTitle(channel.url)
            .setMessage("Link: " + channel.name + "\n\nDetails: " + channel.title)
            .setPositiveButton("OK", null)
            .show()
    }
}
