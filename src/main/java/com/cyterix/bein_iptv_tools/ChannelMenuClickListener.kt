/*
 * On a tap of a favourites row's more button, opens a popup menu and hands ChannelMenuListener
 * this listener, so a choice can reach the adapter, position, row view and channel.
 */
package com.cyterix.bein_iptv_tools

import android.view.View
import android.widget.PopupMenu

/**
 * The "more" button of a favourites row: opens the row menu (copy, delete, play, rename), whose
 * choices ChannelMenuListener handles for this row.
 */
internal class ChannelMenuClickListener(
    val adapter: SavedFragment.SavedListAdapter,
    val position: Int,
    val anchorView: View,
    val channel: ChannelItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The popup is anchored on the clicked button; anchorView is the whole row.
        val popup = PopupMenu(adapter.fragment.context, view)
        // The menu must be inflated before show, or the popup opens with no items.
        popup.inflate(R.menu.more_fav)
        popup.setOnMenuItemClickListener(ChannelMenuListener(this))
        popup.show()
    }
}
