package com.cyterix.bein_iptv_tools;

import android.os.Bundle;

public final class Contact_Activity extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_contact);
    }
}
