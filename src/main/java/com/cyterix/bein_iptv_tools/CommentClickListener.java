/*
 * Opens the comment screen for one seller row when its comment label is tapped. The row item's
 * URL, category, name and title are packed into one '*'-separated info extra. The item's logo
 * becomes the uid extra, part 3 of the row's split title becomes UID, and a fixed IPTVsellers tag
 * is added.
 */
package com.cyterix.bein_iptv_tools;

import android.content.Intent;
import android.view.View;

import com.cyterix.bein_iptv_tools.ProServersFragment.ServerListAdapter;

import java.util.List;

import kotlin.jvm.internal.Ref;

// --- Opens the comments screen for the selected seller entry ------------
final class CommentClickListener implements View.OnClickListener {
    final ServerListAdapter adapter;
    /**
     * Holder shared with the row's other listeners; it is read at click time, so it yields
     * whatever item it holds then.
     */
    final Ref.ObjectRef holder;
    final List details;

    CommentClickListener(ServerListAdapter serverListAdapter, Ref.ObjectRef holder, List details) {
        this.adapter = serverListAdapter;
        this.holder = holder;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.getContext(), P_CommntActivity.class);
        StringBuilder sb = new StringBuilder();
        // Example: url a, category b, name c and title d give the info text "a*b*c*d".
        sb.append(((ChannelItem) this.holder.element).getUrl());
        sb.append('*');
        sb.append(((ChannelItem) this.holder.element).getCategory());
        sb.append('*');
        sb.append(((ChannelItem) this.holder.element).getName());
        sb.append('*');
        sb.append(((ChannelItem) this.holder.element).getTitle());
        intent.putExtra("info", sb.toString());
        intent.putExtra("uid", String.valueOf(((ChannelItem) this.holder.element).getLogo()));
        // details is the row title split on "***"; index 3 must exist, or get throws
        // IndexOutOfBoundsException.
        intent.putExtra("UID", (String) this.details.get(3));
        intent.putExtra("FREEPRO", "IPTVsellers");
        this.adapter.fragment.startActivity(intent);
    }
}
