package com.cyterix.bein_iptv_tools;

import android.os.Bundle;

public final class About_Activity extends android.support.v7.app.AppCompatActivity {
    /**
     * Static screen that only inflates activity_about; it has no state to save.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
    }
}
