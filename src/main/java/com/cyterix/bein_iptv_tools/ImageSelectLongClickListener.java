/*
 * A long press acts on the whole list at once: pressing an unselected row selects every row, and
 * pressing a selected row clears the selection. Scan mode works on the activity's search list, and
 * otherwise it works on the full ticket list. The same checked-positions map, adapter count and
 * position map used by single clicks are kept in step, so later taps still restore the right
 * icons.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;
import android.widget.LinearLayout;

import app.expiry.ChannelInfo;

import java.util.ArrayList;

final class ImageSelectLongClickListener implements View.OnLongClickListener {

    final MainActivity.TicketAdapter adapter;
    final ChannelInfo item;

    ImageSelectLongClickListener(MainActivity.TicketAdapter adapter, ChannelInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        Boolean mScanMode = adapter.activity.getScanMode();

        if (mScanMode) {
            // The pressed row is already selected, so every remembered icon is put back at its
            // position in the search list.
            if (item.getNumber() != R.drawable.rsztrue && item.getNumber() != R.drawable.rsztruem) {
                for (Integer imgS : adapter.activity.getCheckedPositions().keySet()) {
                    ArrayList<ChannelInfo> searchTickets = adapter.activity.getSearchTicketsList();
                    searchTickets.get(imgS).setNumber((Integer) adapter.activity.getCheckedPositions().get(imgS));

                    // Only the keys that were remembered are removed from the position map here.
                    adapter.getPositionMap().remove(imgS);
                }
                // The map is cleared after the loop because the loop iterates over this map's keys
                // while reading from it.
                adapter.activity.getCheckedPositions().clear();
                adapter.setSelectedPosition(0);

                LinearLayout ll3 = (LinearLayout) adapter.activity.findViewCached(R.id.ll3);
                ll3.setVisibility(View.GONE);
                LinearLayout ll4 = (LinearLayout) adapter.activity.findViewCached(R.id.ll4);
                ll4.setVisibility(View.VISIBLE);
            } else {
                // Select all: each row's known status icon is remembered before the check circle
                // replaces it. A row that is already checked matches none of these icons, so its
                // earlier entry stays in the map untouched.
                int last = adapter.activity.getSearchTicketsList().size() - 1;
                for (int i = 0; i <= last; i++) {
                    if (adapter.activity.getSearchTicketsList().get(i).getNumber() == R.drawable.rsztrue) {
                        adapter.activity.getCheckedPositions().put(i, R.drawable.rsztrue);
                    } else {
                        if (adapter.activity.getSearchTicketsList().get(i).getNumber() == R.drawable.rsztruem) {
                            adapter.activity.getCheckedPositions().put(i, R.drawable.rsztruem);
                        }
                    }
                    adapter.activity.getSearchTicketsList().get(i).setNumber(Integer.valueOf(R.drawable.baseline_check_circle_black_18dp));
                    adapter.getPositionMap().put(i, (int) adapter.getItemId(i));
                }
                // The count equals the list size, so with 12 rows a later single click that
                // unselects one leaves 11 and keeps ll3 visible.
                adapter.setSelectedPosition(adapter.activity.getSearchTicketsList().size());
                LinearLayout ll3 = (LinearLayout) adapter.activity.findViewCached(R.id.ll3);
                ll3.setVisibility(View.VISIBLE);
                LinearLayout ll4 = (LinearLayout) adapter.activity.findViewCached(R.id.ll4);
                ll4.setVisibility(View.GONE);
            }
        } else {
            // Outside scan mode rszfalse also counts as unselected.
            if (item.getNumber() != R.drawable.rsztrue && item.getNumber() != R.drawable.rszfalse && item.getNumber() != R.drawable.rsztruem) {
                for (Integer imgS : adapter.activity.getCheckedPositions().keySet()) {

                    ArrayList<ChannelInfo> tickets = adapter.activity.getTicketsList();
                    tickets.get(imgS).setNumber((Integer) adapter.activity.getCheckedPositions().get(imgS));


                }

                adapter.setSelectedPosition(0);
                adapter.activity.getCheckedPositions().clear();
                // Here the whole position map is cleared rather than key by key.
                adapter.getPositionMap().clear();

                LinearLayout ll3 = (LinearLayout) adapter.activity.findViewCached(R.id.ll3);
                ll3.setVisibility(View.GONE);
                LinearLayout ll4 = (LinearLayout) adapter.activity.findViewCached(R.id.ll4);
                ll4.setVisibility(View.VISIBLE);
            } else {
                // The same select-all pass runs over the full ticket list, and rszfalse icons are
                // remembered too.
                int last = adapter.activity.getTicketsList().size() - 1;
                for (int i = 0; i <= last; i++) {
                    if (adapter.activity.getTicketsList().get(i).getNumber() == R.drawable.rsztrue) {
                        adapter.activity.getCheckedPositions().put(i, R.drawable.rsztrue);
                    } else if (adapter.activity.getTicketsList().get(i).getNumber() == R.drawable.rszfalse) {
                        adapter.activity.getCheckedPositions().put(i, R.drawable.rszfalse);
                    }
                    else if (adapter.activity.getTicketsList().get(i).getNumber() == R.drawable.rsztruem) {
                        adapter.activity.getCheckedPositions().put(i, R.drawable.rsztruem);
                    }
                    adapter.activity.getTicketsList().get(i).setNumber(Integer.valueOf(R.drawable.baseline_check_circle_black_18dp));
                    adapter.getPositionMap().put(i, (int) adapter.getItemId(i));
                }

                adapter.setSelectedPosition(adapter.activity.getTicketsList().size());
                LinearLayout ll3 = (LinearLayout) adapter.activity.findViewCached(R.id.ll3);
                ll3.setVisibility(View.VISIBLE);
                LinearLayout ll4 = (LinearLayout) adapter.activity.findViewCached(R.id.ll4);
                ll4.setVisibility(View.GONE);
            }
        }
        adapter.activity.setGroupSelected(adapter.getPositionMap());
        adapter.notifyDataSetChanged();

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
