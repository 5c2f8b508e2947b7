/*
 * Opens the row's overflow popup, inflated from R.menu.more_pro and shown at the clicked view,
 * with ItemMenuListener handling the chosen item. holder and ref are kept so that ItemMenuListener
 * can reach the fragment and the clicked item. It tries to force menu icons on through reflection
 * and ignores any failure, and the finally block shows the popup either way.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Click listener and popup menu for the "more" button
final class MoreMenuClickListener implements View.OnClickListener {
    final ServersFragment.ServersAdapter holder;
    final Ref.ObjectRef ref;
    final View anchorView;

    MoreMenuClickListener(ServersFragment.ServersAdapter holder, Ref.ObjectRef ref, View anchorView) {
        this.holder = holder;
        this.ref = ref;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View it) {
        PopupMenu popup = new PopupMenu(holder.fragment.getContext(), it);
        popup.inflate(R.menu.more_pro);
        popup.setOnMenuItemClickListener(new ItemMenuListener(this));
        try {
            // Force the menu icons to show through the internal popup helper
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            Intrinsics.checkExpressionValueIsNotNull(field, "fieldMPopup");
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
