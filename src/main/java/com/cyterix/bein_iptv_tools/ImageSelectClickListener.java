/*
 * Toggles the selection of one row in the ticket list. A selected row shows a check-circle icon,
 * and its earlier status icon is kept in the activity's checked-positions map so it can be put
 * back. The adapter keeps a selected count and a position-to-item-id map, and the map is passed to
 * the activity after each click. The selected count decides which of two action bars is shown. In
 * scan mode only the two rsztrue icons count as unselected; outside it, rszfalse counts too.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;
import android.widget.LinearLayout;

import app.expiry.ChannelInfo;

final class ImageSelectClickListener implements View.OnClickListener {

    final MainActivity.TicketAdapter adapter;
    final ChannelInfo item;
    final int position;

    ImageSelectClickListener(MainActivity.TicketAdapter adapter, ChannelInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Boolean mScanMode = adapter.activity.getScanMode();
        if (mScanMode) {
            // For an unselected row, remember its current icon, raise the count and mark the row
            // checked.
            if (item.getNumber() == R.drawable.rsztrue || item.getNumber() == R.drawable.rsztruem) {
                if (item.getNumber() == R.drawable.rsztrue) {
                    adapter.activity.getCheckedPositions().put(position, R.drawable.rsztrue);
                } else {
                    adapter.activity.getCheckedPositions().put(position, R.drawable.rsztruem);
                }
                adapter.setSelectedPosition(adapter.getSelectedPosition() + 1);
                item.setNumber(Integer.valueOf(R.drawable.baseline_check_circle_black_18dp));
                adapter.getPositionMap().put(position, (int) adapter.getItemId(position));
            } else {
                // Any other icon is taken as selected, so the row is unselected and its remembered
                // entries are dropped.
                adapter.setSelectedPosition(adapter.getSelectedPosition() - 1);
                // restore the icon remembered when the item was selected
                item.setNumber((Integer) adapter.activity.getCheckedPositions().get(Integer.valueOf(position)));
                adapter.activity.getCheckedPositions().remove(Integer.valueOf(position));
                adapter.getPositionMap().remove(Integer.valueOf(position));
            }
        } else {
            // Outside scan mode a row with the rszfalse icon can be selected as well, and its icon
            // is remembered the same way.
            if (item.getNumber() == R.drawable.rsztrue || item.getNumber() == R.drawable.rszfalse || item.getNumber() == R.drawable.rsztruem) {
                if (item.getNumber() == R.drawable.rsztrue) {
                    adapter.activity.getCheckedPositions().put(position, R.drawable.rsztrue);

                } else {
                    if (item.getNumber() == R.drawable.rsztruem) {
                        adapter.activity.getCheckedPositions().put(position, R.drawable.rsztruem);

                    } else {
                        adapter.activity.getCheckedPositions().put(position, R.drawable.rszfalse);

                    }
                }
                adapter.setSelectedPosition(adapter.getSelectedPosition() + 1);
                item.setNumber(Integer.valueOf(R.drawable.baseline_check_circle_black_18dp));
                adapter.getPositionMap().put(position, (int) adapter.getItemId(position));

            } else {
                adapter.setSelectedPosition(adapter.getSelectedPosition() - 1);
                // restore the icon remembered when the item was selected
                item.setNumber((Integer) adapter.activity.getCheckedPositions().get(Integer.valueOf(position)));
                adapter.activity.getCheckedPositions().remove(Integer.valueOf(position));
                adapter.getPositionMap().remove(Integer.valueOf(position));
            }
        }
        // With nothing selected, ll3 is hidden and ll4 shown; with any selection it is the
        // reverse. For example, two selected rows unselected one by one take the count through 2,
        // 1 and 0, and only the last tap swaps the bars back.
        if (adapter.getSelectedPosition() == 0) {
            LinearLayout ll3 = (LinearLayout) adapter.activity.findViewCached(R.id.ll3);
            ll3.setVisibility(View.GONE);
            LinearLayout ll4 = (LinearLayout) adapter.activity.findViewCached(R.id.ll4);
            ll4.setVisibility(View.VISIBLE);
        } else {
            LinearLayout ll3 = (LinearLayout) adapter.activity.findViewCached(R.id.ll3);
            ll3.setVisibility(View.VISIBLE);
            LinearLayout ll4 = (LinearLayout) adapter.activity.findViewCached(R.id.ll4);
            ll4.setVisibility(View.GONE);
        }

        // The activity receives the adapter's own map, and notifyDataSetChanged redraws the rows
        // with their new icons.
        adapter.activity.setGroupSelected(adapter.getPositionMap());
        adapter.notifyDataSetChanged();


    }
}
