/*
 * Shows a league picker and a match list for football schedules. When the view is created, a
 * Firebase listener on "SprttLinks" fills leagueUrls with league-name-to-URL pairs and then
 * attaches the spinner. Choosing a spinner entry looks up that URL and starts MatchListLoader on a
 * new thread with this fragment. MatchAdapter draws the shared matches list as match rows, ad rows
 * or date-separator rows, chosen by each item's date. parseHtml builds up output from HTML
 * fragments, and a match row's button copies local channel rows into the activity's ticketsList.
 */
package com.cyterix.bein_iptv_tools

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import app.expiry.ChannelInfo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.regex.Pattern

class LiveSportFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Counts the captions parsed since the last league heading. parseHtml resets it to 0 on a
     * heading, so the next caption is joined with "***" and later ones with a newline.
     */
    var section: Int = 0
    var leagueName : String? = null
    var teamName : String? = null
    /**
     * The last caption parsed by parseHtml, as "teams -> date time;". It is empty when no caption
     * matched or the caption was skipped.
     */
    internal var schedule : String ?= null
    /**
     * Text built up by parseHtml: league names follow "*botola*", team names and first captions
     * follow "***", and later captions follow a newline. Nothing in this class clears it.
     */
    var output : String = ""
    var selectedLeague : String? = null
    private val database = FirebaseDatabase.getInstance()
    private val databaseReference = database.reference
    /**
     * Spinner labels. onItemSelected uses each one as a key into leagueUrls, so each must equal a
     * leagueName stored under SprttLinks.
     */
    val leagues: Array<String> = arrayOf("Today matches", "UEFA Champions League", "UEFA Europa League", "English Premier League", "Spanish La Liga", "Italian Serie A", "Bundesliga", "French Ligue 1", "Portuguese A Liga", "Netherlands Eredivisie")
    internal var leagueAdapter: ArrayAdapter<String>? = null
    internal lateinit var adView : AdView
    /**
     * Null until the first SprttLinks snapshot arrives. Each change then replaces the whole map,
     * so entries deleted from the database disappear too.
     */
    var leagueUrls : HashMap<String, String>? = null
    // The date group of the last match row MatchListLoader added; null before the first one.
    var lastGroup: String? = null
    // The SprttLinks listener of the current view; onDestroyView removes it.
    private var sprttLinksListener: ValueEventListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View? {
        val view =  inflater.inflate(R.layout.fragment_livesport_frag,container,false)
        // Until onDestroyView, every change under "SprttLinks" rebuilds the URL map
        // and resets the spinner adapter.
        sprttLinksListener = databaseReference.child("SprttLinks").addValueEventListener(object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {

            }

            override fun onDataChange(snapshot: DataSnapshot) {

                // A fresh map for each snapshot; if two children share a leagueName, the later
                // one's URL wins.
                leagueUrls = HashMap()
                for (ds in snapshot.children) {

                    // storage data
                    val item = ds.value as Map<*, *>
                    // Each child must be a map holding String values for leagueName and leagueUrl,
                    // or a cast here throws inside the callback.
                    leagueUrls!![item["leagueName"] as String] = item["leagueUrl"] as String
                    println(item["leagueName"])
                }
                leagueAdapter = ArrayAdapter<String>(context!!, R.layout.support_simple_spinner_dropdown_item, leagues)
                var league = view.findViewById<Spinner>(R.id.foothult_leag)
                league.adapter = leagueAdapter
                // The qualified this is needed because a bare this here would be the anonymous
                // ValueEventListener.
                league.onItemSelectedListener = this@LiveSportFragment

            }


        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the same listener object registered in onCreateView, so later snapshots no
        // longer touch the destroyed view.
        databaseReference.child("SprttLinks").removeEventListener(sprttLinksListener!!)
    }
    /**
     * The list behind matchAdapter. The adapter keeps this same instance, so changes appear after
     * notifyDataSetChanged.
     */
    val matches = ArrayList<LeagueItem>()
    val matchAdapter = MatchAdapter(matches)
    // The view with this id in the fragment's layout, or null while the fragment has no view.
    fun findCachedView(id: Int): View? = view?.findViewById(id)
    /**
     * Returns at once; the loading runs on a separate thread that receives this fragment and the
     * league URL.
     */
    fun loadLeague(myLeague:String)
    {
        Thread(MatchListLoader(this@LiveSportFragment,myLeague)).start()
    }

    // loading channels sport
    fun loadChannels(serchfor:String)
    {

        val database = ToolsDatabase(this.context!!)


        // With a "like ?" condition, % and _ in serchfor act as wildcards; without them, only
        // equal TitleURL values match.
        val cursor = database.queryRows(arrayOf("ID", "ChannelName", "TitleURL", "Description"), "TitleURL like ?" , arrayOf(serchfor),"ID")

        if (cursor.moveToFirst()) {

            do {
                // Only a Description equal to "Expired Account" gets the rszfalse icon; every
                // other row, including one with a null Description, gets rsztrue.
                if (cursor.getString(cursor.getColumnIndex("Description")) == "Expired Account") {
                    (activity as MainActivity).ticketsList.add( ChannelInfo(R.drawable.rszfalse,cursor.getString(cursor.getColumnIndex("Description")),cursor.getString(cursor.getColumnIndex("TitleURL")),  cursor.getString(cursor.getColumnIndex("ChannelName")),R.drawable.baseline_star_border_black_18dp))
                }
                else
                {
                    (activity as MainActivity).ticketsList.add( ChannelInfo(R.drawable.rsztrue,cursor.getString(cursor.getColumnIndex("Description")),cursor.getString(cursor.getColumnIndex("TitleURL")),  cursor.getString(cursor.getColumnIndex("ChannelName")),R.drawable.baseline_star_border_black_18dp))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

    }
    /**
     * Renders the shared matches list. Each item's date picks the row kind: null for a match,
     * empty for an ad, anything else for a date separator.
     */
    inner class MatchAdapter(private var ticketsList: ArrayList<LeagueItem>): BaseAdapter() {


        override fun getCount(): Int {
            return ticketsList.size
        }

        override fun getItem(p0: Int): Any {
            return ticketsList.get(p0)
        }

        override fun getItemId(p0: Int): Long {
            return p0.toLong()
        }

        /**
         * Ignores the recycled view and inflates a new row on every call.
         */
        override fun getView(p0: Int, view: View?, p2: ViewGroup?): View {
            val ticket = ticketsList[p0]
            if (ticket.date == null) {
                val myView = layoutInflater.inflate(R.layout.ticketlivematch, null)
                val title: TextView = myView.findViewById(R.id.tvtitleL)
                title.text = ticket.title
                var myDes: String = ticket.channels.toString()
                val des: TextView = myView.findViewById(R.id.tvdesL)
                // Blank channel text shows "NO CHANNELS YET"; otherwise semicolons are removed, so
                // "A;" shows as "A".
                if (myDes.trim().isEmpty() == true) {
                    des.text = "NO CHANNELS YET"

                } else {
                    des.text = ticket.channels.toString().replace(";", "")

                }

                // A null leagueLogo makes the !! throw; the empty catch then leaves the image as
                // the layout defines it.
                try {
                    val imgleague: ImageView = myView.findViewById(R.id.imgleague)
                    imgleague.setImageResource(ticket.leagueLogo!!)
                } catch (e: Exception) {

                }
                myView.findViewById<TextView>(R.id.chnlShow2).setOnClickListener(ToggleDescriptionListener(myView))
                val chname : TextView = myView.findViewById(R.id.chnameL)
                chname.text = ticket.channelName
                val panelCh: LinearLayout = myView.findViewById(R.id.chnlShow)
                // Each tap flips the livetvinf panel between GONE and VISIBLE.
                panelCh.setOnClickListener {

                    val showTv: RelativeLayout = myView.findViewById(R.id.livetvinf)
                    if (showTv.visibility == View.GONE)
                    {
                        showTv.visibility = View.VISIBLE

                    }
                    else{
                        showTv.visibility = View.GONE
                    }
                }
                 val BTN: Button = myView.findViewById(R.id.loadIPTVch)
                BTN.setOnClickListener{
                    // Uses the match title as the LIKE pattern; matching channel rows are appended
                    // to the activity's ticketsList.
                    loadChannels(ticket.title as String)
                }
                return myView


            }else if (ticket.date!!.isEmpty() == true) {
                val myView = layoutInflater.inflate(R.layout.ticket_ads, null)
                // The adView field is overwritten for every ad row, so it holds the most recently
                // inflated one.
                adView = myView.findViewById<View>(R.id.adView) as AdView
                val adRequest = AdRequest.Builder().build()

                adView.loadAd(adRequest)
                adView.adListener = object : AdListener() {

                    override fun onAdLoaded() {
                        // Code to be executed when an ad finishes loading.

                    }

                }

                return myView
            }
            else {

                val myView = layoutInflater.inflate(R.layout.tiketleaguedate, null)
                val separate : TextView = myView.findViewById(R.id.txtLeaggueSeparate)

                // Dashes in the date become slashes, e.g. "1-2-3" shows as " Schedule of matches |
                // 1/2/3".
                separate.text = " Schedule of matches | " + ticket.date.toString().replace("-","/")
                return myView
            }
        }
    }

    // Parse league html
    fun parseHtml(html:String?)
    {

        // Each call checks its fragment for markers in a fixed order: league heading, then team
        // name, then match caption, and acts only on the first one found. Every exception is
        // swallowed, including the one thrown for null html, so null input changes nothing.
        try {
            if (html != null) {
                if (html.contains("comp_head>") )
                {
                    val pt = Pattern.compile("<div><span class = comp_head>[-a-zA-Z0-9,:.;()?=\\p{L}\\]\\[# ]+</span></div>",Pattern.DOTALL)
                    val ms = pt.matcher(html)
                    if (ms.find())
                    {
                        val feckz = ms.group()
                        // If the pattern does not match, leagueName keeps its previous value,
                        // which is still appended below.
                        leagueName = feckz.replace("<div><span class = comp_head>","").replace("</span></div>","")
                    }
                    output =  output + "*botola*" + leagueName

                    section = 0
                }

                else if (html.contains("sans-serif\">") ) {
                    val pt = Pattern.compile("sans-serif\">[-a-zA-Z0-9+&ê\u00E9@#/%?\$=\\p{L}~_|!:,.; ]+</div>",Pattern.DOTALL)
                    val ms = pt.matcher(html)
                    if (ms.find())
                    {
                        val feckz = ms.group()
                        // As with leagueName, a failed match leaves the previous teamName to be
                        // appended.
                        teamName = feckz.replace("sans-serif\">","").replace("</div>","")

                    }

                    output = output + "***" + teamName
                } else if (html.contains("</table>',CAPTION,") ) {

                    // match caption: teams, then date and time
                    val pt = Pattern.compile("</table>',CAPTION, '[-a-zA-Z0-9+&@#\$/%()?=\\p{L}\\]\\[~_|!:,.; ]+&nbsp;&ndash;&nbsp;[0-9]+(-|/)[0-9]+(-|/)[0-9]+ [0-9]+:[0-9]+",Pattern.DOTALL)
                    val ms = pt.matcher(html)
                    if (ms.find())
                    {
                        val check = ms.group(0)
                        // A caption containing "Israel" is treated the same as no match and yields
                        // an empty schedule.
                        if (check.contains("Israel")) {
                            schedule = ""
                        } else {
                            val feckz = ms.group()
                            // For example, "</table>',CAPTION, 'A v B&nbsp;&ndash;&nbsp;1/2/3 4:5"
                            // becomes "A v B -> 1/2/3 4:5;".
                            schedule =
                                 feckz.replace("</table>',CAPTION, '","").replace("&nbsp;&ndash;&nbsp;"," -> ") + ";"
                        }
                    } else {
                        schedule = ""
                    }
                    // The first caption after a heading is always joined with "***", even when
                    // empty; later captions are added on a new line only when non-empty. For
                    // example, heading L with captions c1 and c2 gives "*botola*L***c1;\nc2;".
                    if (section == 0) {
                        output = output + "***" + schedule

                    } else if (schedule!!.isNotEmpty() == true) {
                        output = output + "\n" + schedule

                    }


                    // Counts every caption fragment, including unmatched and skipped ones.
                    section++
                }

            }
            else
            {
                throw NullPointerException()
            }

        } catch (e: Exception) {

        }
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

        // Reset here and not set anywhere else in this class.
        selectedLeague = null
        var myLeague : String? = null
        // Every spinner label must exist as a leagueName in the database, otherwise the !! throws
        // and the catch below leaves an empty list.
        try {
        // A null p0, or a leagueUrls still null before the first snapshot, also throws into the
        // catch below.
        if (p0!!.selectedItem == "UEFA Champions League") {
            myLeague = leagueUrls!!["UEFA Champions League"]!!
        } else if (p0.selectedItem == "Today matches") {
            myLeague = leagueUrls!!["Today matches"]!!.toString()
        }
        else if (p0.selectedItem == "UEFA Europa League") {
            myLeague = leagueUrls!!["UEFA Europa League"]!!
        }
        else if (p0.selectedItem == "English Premier League") {
            myLeague = leagueUrls!!["English Premier League"]!!
        }
        else if (p0.selectedItem == "Spanish La Liga") {
            myLeague = leagueUrls!!["Spanish La Liga"]!!
        }
        else if (p0.selectedItem == "Italian Serie A") {
            myLeague = leagueUrls!!["Italian Serie A"]!!
        }
        else if (p0.selectedItem == "Bundesliga") {
            myLeague = leagueUrls!!["Bundesliga"]!!
        }
        else if (p0.selectedItem == "French Ligue 1") {
            myLeague = leagueUrls!!["French Ligue 1"]!!
        }
        else if (p0.selectedItem == "Portuguese A Liga") {
            myLeague = leagueUrls!!["Portuguese A Liga"]!!
        }
        else if (p0.selectedItem == "Netherlands Eredivisie") {
            myLeague = leagueUrls!!["Netherlands Eredivisie"]!!
        } else {
            // Any other label returns without loading or clearing the list.
            return
        }
        } catch (e: NullPointerException) {
            // Clears the list so an earlier league's matches are not shown under the new
            // selection.
            matches.clear()
            matchAdapter.notifyDataSetChanged()
            return
        }
        // Reached only when a label matched and its URL was found.
        loadLeague(myLeague)


    }

    /**
     * Nothing happens here, so the current list stays as it is.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {

    }
}
