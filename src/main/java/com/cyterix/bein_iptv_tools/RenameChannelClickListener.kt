/*
 * Views are looked up in the anchorView of the ChannelMenuListener that opened the edit row, and
 * the update matches that row's channel by ID alone. The typed text is stored as given, so an
 * empty box saves an empty name. The reload afterwards makes the numbered title show the new name.
 */
package com.cyterix.bein_iptv_tools

import android.content.ContentValues
import android.view.View
import android.widget.EditText
import android.widget.TextView

/**
 * The done button of a favourites row's edit row: stores the typed name as the row's ChannelName,
 * hides the edit row again and reloads the list.
 */
internal class RenameChannelClickListener(val menuListener: ChannelMenuListener, val db: ToolsDatabase) : View.OnClickListener {
    override fun onClick(view: View) {
        val owner = menuListener.owner
        val newName = owner.anchorView.findViewById<EditText>(ViewIds.forupdttxt).text.toString()
        val values = ContentValues()
        values.put("ChannelName", newName)
        db.updateRows(values, "ID = ?", arrayOf(owner.channel.id.toString()))
        owner.anchorView.findViewById<View>(ViewIds.forupdt).visibility = View.GONE
        owner.anchorView.findViewById<TextView>(ViewIds.chname).visibility = View.VISIBLE
        owner.adapter.fragment.loadChannels("%")
    }
}
