/*
 * Handles the popup menu choices for one channel row: save it to the local database, copy it,
 * delete it after a Firebase lookup, open it in another app, or play it. Each branch reads the
 * row's element as a ChannelItem and reaches the fragment through menuHolder.owner. Returning true
 * marks the item as handled, and false lets other ids pass on.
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

internal class ChannelMenuListener2(val menuHolder: OptionsClickListener) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.save -> {
                val dbhUse = ToolsDatabase(menuHolder.owner.fragment.context!!)
                val newValues = ContentValues()
                val sellerDes = menuHolder.rowView.findViewById<TextView>(ViewIds.sellerdes).text.toString()
                // The item's url goes into ChannelName and its name into TitleURL, while
                // Description is the text shown in the row's sellerdes view.
                newValues.put("ChannelName", (menuHolder.holder.element as ChannelItem).url)
                newValues.put("TitleURL", (menuHolder.holder.element as ChannelItem).name.toString())
                newValues.put("Description", sellerDes)
                dbhUse.insertRow(newValues)
                return true
            }
            R.id.copy -> {
                val mainActivity = menuHolder.owner.fragment.activity!!
                val copyManager = mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clipboard gets the item's name field, which the Download branch also treats
                // as the link.
                copyManager.setPrimaryClip(ClipData.newPlainText("text", (menuHolder.holder.element as ChannelItem).name))
                Toast.makeText(menuHolder.owner.fragment.context, "URL Copied", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.delt -> {
                val sellersRef = menuHolder.owner.fragment.databaseRef.child("IPTVsellers")
                // The item's logo is used as the seller key, the UID child under it is read once,
                // and SellerDeleteListener receives this listener to act on the result.
                sellersRef.child((menuHolder.holder.element as ChannelItem).logo!!).child("UID").addListenerForSingleValueEvent(SellerDeleteListener(this))
                return true
            }
            R.id.Download -> {
                // Only a name containing "m3u?code=" or "&type=" is opened, so a name ending in
                // "&type=m3u" passes and a bare host name gets the toast.
                if ((menuHolder.holder.element as ChannelItem).name!!.contains("m3u?code=") || (menuHolder.holder.element as ChannelItem).name!!.contains("&type=")) {
                    val uriIntent = Uri.parse((menuHolder.holder.element as ChannelItem).name)
                    val intIntent = Intent(Intent.ACTION_VIEW, uriIntent)
                    // ACTION_VIEW hands the URI to whichever installed app can show it.
                    menuHolder.owner.fragment.startActivity(intIntent)
                } else Toast.makeText(menuHolder.owner.fragment.context, "You can not Download this URL!", Toast.LENGTH_SHORT).show()
                return true

            }
            R.id.play -> {
                // playStream takes the url first and the name second.
                menuHolder.owner.fragment.playStream((menuHolder.holder.element as ChannelItem).url, (menuHolder.holder.element as ChannelItem).name)
                return true
            }
            else -> return false
        }
    }
}
