/*
 * Shows the contact screen: on creation it only inflates the activity_contact layout, with no
 * other logic.
 */
package com.cyterix.bein_iptv_tools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public final class Contact_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_contact);
    }
}
