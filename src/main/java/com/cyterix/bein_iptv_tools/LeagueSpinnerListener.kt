package com.cyterix.bein_iptv_tools

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

/**
 * Fills the league spinner from the snapshot, with the fragment as its selection listener.
 */
class LeagueSpinnerListener(val fragment: LiveSportFragment, val rootView: View?) : b.b.c.a.u {
    override fun a(snapshot: b.b.c.a.c_2) {
        // This unchecked cast fails only when a value is later read as a String.
        fragment.leagueUrls = snapshot.e() as HashMap<String, String>
        val spinner = rootView!!.findViewById(R.id.switchLeaggue) as Spinner
        // leagueUrls is assigned before getLeagues() builds the adapter.
        fragment.leagueAdapter = ArrayAdapter(fragment.j()!!, android.R.layout.simple_spinner_item, fragment.getLeagues())
        fragment.leagueAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(fragment.leagueAdapter)
        spinner.setOnItemSelectedListener(fragment)
    }

    override fun a(error: b.b.c.a.d_2) {
        Toast.makeText(fragment.j(), error.b(), Toast.LENGTH_LONG).show()
    }
}
