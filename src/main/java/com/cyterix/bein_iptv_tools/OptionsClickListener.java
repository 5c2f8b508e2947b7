/*
 * Opens the more_pro popup for one pro server row, anchored on the tapped view, and hands its item
 * taps to ChannelMenuListener2. That listener reaches back through this object for the adapter,
 * the row holder and the row view. Before the menu shows, a reflective step turns on menu icons
 * through the popup's internal mPopup helper. The finally block shows the menu whatever that step
 * throws.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Ref;

/**
 * The "more" button of a pro server row: opens the more_pro popup menu, whose items
 * ChannelMenuListener2 handles for the row's item.
 */
final class OptionsClickListener implements View.OnClickListener {
    final ProServersFragment.ServerListAdapter owner;
    /**
     * holder.element is the row's item; SellerDeleteListener reads it back through the menu
     * listener and casts it to ChannelItem to get the logo key.
     */
    final Ref.ObjectRef holder;
    final View rowView;

    OptionsClickListener(ProServersFragment.ServerListAdapter owner, Ref.ObjectRef holder, View rowView) {
        this.owner = owner;
        this.holder = holder;
        this.rowView = rowView;
    }

    @Override
    public final void onClick(View it) {
        // Anchored on the clicked button, as in MoreMenuClickListener.
        PopupMenu popup = new PopupMenu(owner.fragment.getContext(), it);
        popup.inflate(R.menu.more_pro);
        popup.setOnMenuItemClickListener(new ChannelMenuListener2(this));
        try {
            // Force the menu icons to show through the internal popup helper; without it the
            // menu shows without icons.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object mPopup = field.get(popup);
            Method m = mPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            m.invoke(mPopup, true);
        } catch (Exception e) {
        } finally {
            popup.show();
        }
    }
}
