/*
 * Toggles a channel row's favorite star. Each tap may first show a loaded interstitial ad. It then
 * flips the item's star icon, keeps the adapter's favorite count and position map in step, and
 * saves a newly starred row to the local database. Finally it hands the map back to the activity
 * and redraws the list.
 */
package com.cyterix.bein_iptv_tools;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import app.expiry.ChannelInfo;

import java.util.regex.Pattern;

final class FavoriteClickListener implements View.OnClickListener {

    final MainActivity.TicketAdapter adapter;
    final ChannelInfo item;
    final int position;
    final View myview;

    FavoriteClickListener(MainActivity.TicketAdapter adapter, ChannelInfo item, int position, View myview) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.myview = myview;
    }

    @Override
    public final void onClick(View view) {
        if (MainActivity.getInterstitialAd(adapter.activity).isLoaded()) {
            MainActivity.getInterstitialAd(adapter.activity).show();
        }
        // The empty star marks an item that is not yet a favorite.
        if (item.getIndex() == R.drawable.baseline_star_border_black_18dp) {
            adapter.setOffset(adapter.getOffset() + 1);
            item.setIndex(Integer.valueOf(R.drawable.baseline_star_black_18dp));
            adapter.getValueMap().put(position, position);
            ToolsDatabase dbase = new ToolsDatabase(adapter.activity);
            ContentValues value = new ContentValues();
            TextView tvdes = (TextView) myview.findViewById(R.id.tvdes);
            // A limit of -1 keeps empty trailing parts, so "a||b||" still yields three parts. The
            // first and third parts are stored, turning "a||b||c" into "a||c".
            String[] des = tvdes.getText().toString().split(Pattern.quote("||"), -1);
            value.put("ChannelName", item.getGroupTitle());
            TextView tvtitle = (TextView) myview.findViewById(R.id.tvtitle);
            value.put("TitleURL", tvtitle.getText().toString());
            try {
                value.put("Description", des[0] + "||" + des[2]);
            } catch (Exception e) {
                TextView description = (TextView) myview.findViewById(R.id.tvdes);
                value.put("Description", description.getText().toString());
            }
            dbase.insertRow(value);

        } else {
            adapter.setOffset(adapter.getOffset() - 1);
            item.setIndex(Integer.valueOf(R.drawable.baseline_star_border_black_18dp));
            adapter.getValueMap().remove(Integer.valueOf(position));
        }
        adapter.activity.setTicketCache(adapter.getValueMap());
        adapter.notifyDataSetChanged();
    }
}
