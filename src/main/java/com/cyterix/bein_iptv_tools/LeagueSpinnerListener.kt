/*
 * When league data arrives, it is stored on the fragment as a map, and the fragment's leagues list
 * is bound to the switchLeaggue spinner, with the fragment receiving the selections.
 */
package com.cyterix.bein_iptv_tools

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class LeagueSpinnerListener(val fragment: LiveSportFragment, val rootView: View?) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        fragment.leagueUrls = snapshot.value as HashMap<String, String>
        val spinner = rootView!!.findViewById(R.id.switchLeaggue) as Spinner
        // The adapter shows fragment.leagues, not the map stored just above, and it is kept on the
        // fragment as leagueAdapter.
        fragment.leagueAdapter = ArrayAdapter(fragment.context!!, android.R.layout.simple_spinner_item, fragment.leagues)
        fragment.leagueAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(fragment.leagueAdapter)
        spinner.setOnItemSelectedListener(fragment)
    }

    override fun onCancelled(error: DatabaseError) {
        // A cancelled read shows the database error text in a long toast.
        Toast.makeText(fragment.context, error.message, Toast.LENGTH_LONG).show()
    }
}
