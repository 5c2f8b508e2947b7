/*
 * Opens P_CommntActivity for one server row when its comment text is tapped. The intent carries
 * the item's URL, category, name and title joined by "*" as info, its logo as uid, the row's user
 * id as UID and a fixed FREEPRO tag.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Intent;
import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Ref;

final class CommentClickListener2 implements View.OnClickListener {
    final ServersFragment.ServersAdapter adapter;
    final Ref.ObjectRef item;
    final List parts;

    CommentClickListener2(ServersFragment.ServersAdapter adapter, Ref.ObjectRef item, List parts) {
        this.adapter = adapter;
        this.item = item;
        this.parts = parts;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.getContext(), P_CommntActivity.class);
        intent.putExtra("info", ((ChannelItem) this.item.element).getUrl() + "*" + ((ChannelItem) this.item.element).getCategory() + "*" + ((ChannelItem) this.item.element).getName() + "*" + ((ChannelItem) this.item.element).getTitle());
        intent.putExtra("uid", String.valueOf(((ChannelItem) this.item.element).getLogo()));
        // parts is the row title split on "***"; index 3 is the user id that getView also reads
        // under USERS.
        intent.putExtra("UID", (String) this.parts.get(3));
        intent.putExtra("FREEPRO", "IPTVfree");
        this.adapter.fragment.startActivity(intent);
    }
}
