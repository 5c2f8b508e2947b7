/*
 * Click listener that toggles a description section in the given layout, using the text of the
 * chnlShow2 label as its state. When the label reads Done, the description and divider are hidden,
 * the label becomes CoverCH and the arrow points down. Any other text shows both views, sets the
 * label to Done and points the arrow up.
 */
package com.cyterix.bein_iptv_tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ToggleDescriptionListener implements android.view.View.OnClickListener {
    final View layout;

    @Override
    public final void onClick(View view) {
        TextView textView = (TextView) this.layout.findViewById(ViewIds.chnlShow2);
        if (textView.getText().equals("Done")) {
            TextView textView2 = (TextView) layout.findViewById(ViewIds.tvdesL);
            // 8 is View.GONE, so the hidden views take no space; the 0 used below is View.VISIBLE.
            textView2.setVisibility(8);
            View divider = layout.findViewById(ViewIds.divider6);
            divider.setVisibility(8);
            TextView textView3 = (TextView) layout.findViewById(ViewIds.chnlShow2);
            textView3.setText("CoverCH");
            ((ImageView) layout.findViewById(ViewIds.seeCHnls))
                    .setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            // Returning here stops the show branch below from undoing the hide.
            return;
        }
        View divider = layout.findViewById(ViewIds.divider6);
        divider.setVisibility(0);
        TextView textView4 = (TextView) layout.findViewById(ViewIds.tvdesL);
        textView4.setVisibility(0);
        TextView textView5 = (TextView) layout.findViewById(ViewIds.chnlShow2);
        textView5.setText("Done");
        ((ImageView) layout.findViewById(ViewIds.seeCHnls))
                .setImageResource(R.drawable.baseline_keyboard_arrow_up_black_18dp);
    }

    ToggleDescriptionListener(View view) {
        this.layout = view;
    }
}
