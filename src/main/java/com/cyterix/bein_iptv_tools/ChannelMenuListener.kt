/*
 * Handles a channel's popup menu, working through the owning listener's adapter fragment. Copy
 * puts the channel name on the clipboard, delete removes the row by ID and reloads the list, and
 * play starts the stream. Update shows the edit row, hides the name label and gives the rename
 * listener the confirm click.
 */
package com.cyterix.bein_iptv_tools

import android.content.ClipData
import android.content.ClipboardManager
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

internal class ChannelMenuListener(val owner: ChannelMenuClickListener) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The database helper is opened on every click, and the update branch passes it to the
        // rename listener.
        val db = ToolsDatabase(owner.adapter.fragment.requireContext())
        var z = true
        when (item.itemId) {
            R.id.copy -> {
                (owner.adapter.fragment.activity!!.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", owner.channel.name))
                Toast.makeText(owner.adapter.fragment.context, "URL Copied", Toast.LENGTH_SHORT).show()
            }
            R.id.delt -> {
                // The ID comes from the fragment's item list at the owner's position, cast to
                // ChannelItem, and "%" reloads every channel.
                db.deleteRows("ID like ?", arrayOf((owner.adapter.fragment.items[owner.position] as ChannelItem).id.toString()))
                owner.adapter.fragment.loadChannels("%")
            }
            R.id.play -> owner.adapter.fragment.playStream(owner.channel.name, owner.channel.url)
            R.id.updat -> {
                (owner.anchorView.findViewById<View>(ViewIds.forupdt) as LinearLayout).visibility = View.VISIBLE
                (owner.anchorView.findViewById<View>(ViewIds.chname) as TextView).visibility = View.GONE
                owner.anchorView.findViewById<EditText>(ViewIds.forupdttxt).requestFocus()
                (owner.anchorView.findViewById<View>(ViewIds.updatdone) as ImageView).setOnClickListener(RenameChannelClickListener(this, db))
            }
            else -> z = false
        }
        // True tells PopupMenu the click was handled, and unknown item IDs return false.
        return z
    }
}
