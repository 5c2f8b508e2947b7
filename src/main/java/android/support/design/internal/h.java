package android.support.design.internal;

import a.b.h.i.a.c_2;
import a.b.h.i.d_2;
import android.view.View;

/**
 * An accessibility delegate for {@link NavigationMenuItemView} which provides additional
 * accessibility info.
 */
class h extends d_2 {

    final NavigationMenuItemView c;

    h(NavigationMenuItemView itemView) {
        this.c = itemView;
    }

    @Override
    public void a(View v, c_2 info) {
        super.a(v, info);
        // The base fills in the node first, and the item's value is then applied on top.
        info.a(c.y);
    }

}
