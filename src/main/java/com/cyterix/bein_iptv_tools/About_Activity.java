/*
 * Shows the about screen: on creation it only inflates the activity_about layout and does nothing
 * else.
 */
package com.cyterix.bein_iptv_tools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public final class About_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
    }
}
