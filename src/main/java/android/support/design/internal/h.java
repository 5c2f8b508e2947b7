/*
 * Adds the checkable state of a navigation menu item view to the accessibility node info built for
 * it.
 */
package android.support.design.internal;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.view.View;

/**
 * An accessibility delegate for {@link NavigationMenuItemView} which provides additional
 * accessibility info.
 */
class h extends AccessibilityDelegateCompat {

    final NavigationMenuItemView c;

    h(NavigationMenuItemView itemView) {
        this.c = itemView;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(v, info);
        // Reads the held view's checkable flag each time node info is built, so later changes to
        // that flag are reported.
        info.setCheckable(c.checkable);
    }

}
