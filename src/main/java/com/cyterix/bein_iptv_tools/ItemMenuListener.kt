/*
 * Dispatches clicks from a row's popup menu to actions on the ChannelItem in holder.ref.element.
 * The actions are: playing it through the fragment, copying its name to the clipboard, saving it
 * as a ToolsDatabase row, looking up its UID in the Firebase database, or opening a download link.
 * All outside state is reached through holder: ref.element for the item, anchorView for the row
 * view and holder.holder.fragment for context, activity and the database reference. Ids not listed
 * return false, so the click is left for other handlers.
 */
package com.cyterix.bein_iptv_tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

/**
 * Handles the row popup menu. holder.holder.fragment is the fragment that supplies context, playback
 * and activity launching. Every known item consumes the click.
 */
internal class ItemMenuListener(@JvmField val holder : MoreMenuClickListener) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.play -> {
                // The cast throws ClassCastException if the element is not a ChannelItem, and
                // every branch below relies on the same cast.
                val channel = holder.ref.element as ChannelItem
                holder.holder.fragment.playStream(channel.url, channel.name)
                return true
            }
            R.id.copy -> {
                // activity!! throws if the fragment is detached when the item is clicked.
                val clipboard = holder.holder.fragment.activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip holds the item's name, which the Download branch below also treats as
                // the link to open.
                val clip = ClipData.newPlainText("text", (holder.ref.element as ChannelItem).name)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(holder.holder.fragment.context, "URL Copied", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.save -> {
                val db = ToolsDatabase(holder.holder.fragment.context!!)
                val values = ContentValues()
                // The description is read from the row view the menu was anchored to, so it is
                // whatever that row currently shows, not a field of the item.
                val views = holder.anchorView
                val txtdes = views.findViewById<TextView>(ViewIds.sellerdes)
                val description = txtdes.text.toString()
                // The url field is written to the ChannelName column and the name field to
                // TitleURL; SavedFragment.loadChannels reads them back by these column names and
                // searches on TitleURL.
                values.put("ChannelName",(holder.ref.element as ChannelItem).url)
                values.put("TitleURL",(holder.ref.element as ChannelItem).name.toString())
                values.put("Description", description)
                db.insertRow(values)
                return true
            }
            R.id.delt -> {
                // Reads the UID child under IPTVfree/<logo>, so logo must be non-null. The
                // outcome goes to DeleteServerListener.
                holder.holder.fragment.databaseRef.child("IPTVfree").child((holder.ref.element as ChannelItem).logo!!).child("UID").addListenerForSingleValueEvent(DeleteServerListener(this))
                return true
            }
            R.id.Download -> {

                // Only names containing one of the two markers are opened. For example, a name
                // holding "&type=" passes, while one with neither shows the toast. name!! throws
                // if name is null.
                if ((holder.ref.element as ChannelItem).name!!.contains("m3u?code=")||(holder.ref.element as ChannelItem).name!!.contains("&type=")){
                    val downloadUrl =
                        (holder.ref.element as ChannelItem).name
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                    holder.holder.fragment.startActivity(browserIntent)
                    return true
                }else{
                    Toast.makeText(
                        holder.holder.fragment.context,
                        "You can not Download this URL!",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The click is consumed even though nothing was opened.
                    return true
                }
            }
            else -> return false
        }
    }

}
