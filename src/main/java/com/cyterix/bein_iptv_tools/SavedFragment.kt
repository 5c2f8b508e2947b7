/*
 * Lists the rows saved in ToolsDatabase, with a banner ad managed through AdHost. onCreateView
 * builds the adapter over the shared items list and then calls loadChannels, which refills items
 * from the database and notifies the adapter, so the adapter must exist first. After loading, the
 * first entry is a placeholder with isFavorite false that renders as a header, followed by saved
 * rows with isFavorite true. Row clicks go to ChannelMenuClickListener and
 * ShowDetailsClickListener, which reach this fragment through the adapter's fragment field.
 * playStream hands playback to MainActivity.
 */
package com.cyterix.bein_iptv_tools

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class SavedFragment : Fragment(), AdHost {
    private var adapter: SavedListAdapter? = null
    val items = ArrayList<ChannelItem>()
    private var cache: HashMap<Any, Any>? = null
    override lateinit var adView: AdView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val call = inflater.inflate(R.layout.fragment_saved, container, false)

        adapter = SavedListAdapter(items)
        val nav_items = call.findViewById<ListView>(ViewIds.titlelist)
        nav_items.adapter = adapter
        // This second adapter over the same list is used only for its count, which equals
        // items.size before loadChannels refills the list.
        val sval = SavedListAdapter(items)
        call.findViewById<ListView>(ViewIds.titlelist).setSelection(sval.count)

        adView = call.findViewById(R.id.adView)
        val request = AdRequest.Builder().build()
        // Start loading the ad in the background.
        adView.loadAd(request)
        adView.adListener = AdListenerImpl(AdHost.AdRequester(this))
        // As a LIKE pattern, "%" matches every non-null TitleURL, so all saved rows load.
        loadChannels("%")

        return call
    }

    inner class SavedListAdapter(private val items: ArrayList<ChannelItem>) : BaseAdapter() {
        // The fragment the row listeners reach through this adapter.
        val fragment = this@SavedFragment

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val ModelObject = getItem(i)
            val item = ModelObject as ChannelItem
            // indexd + 1 equals i. The header sits at position 0, so saved rows are numbered from
            // 1, for example the row at i = 3 shows "3. ".
            val indexd = i - 1
            var v: View
            // A new view is inflated on every call; the recycled view argument is not reused.
            if (item.isFavorite == false) {

                v = layoutInflater.inflate(R.layout.tiketleaguedate, null)
                val tv = v.findViewById<TextView>(ViewIds.txtLeaggueSeparate)
                tv.text = " My Favourite IPTV Servers "
            } else {
                v = layoutInflater.inflate(R.layout.favticket, null)
                val title = v.findViewById<TextView>(ViewIds.tvtitle)
                title.text = item.name
                val url = v.findViewById<TextView>(ViewIds.tvdes)
                url.text = item.title
                val name = v.findViewById<TextView>(ViewIds.chname)
                name.text = (indexd + 1).toString() + ". " + item.url

                val more = v.findViewById<ImageView>(ViewIds.option)
                more.setOnClickListener(
                    ChannelMenuClickListener(
                        this@SavedListAdapter,
                        i,
                        v,
                        item
                    )
                )

                val getServerDetails = v.findViewById<TextView>(ViewIds.tvtitle)
                getServerDetails.setOnClickListener(ShowDetailsClickListener(this@SavedListAdapter, item))
            }

            return v
        }

    }

    fun playStream(streamlink: String?, channelname: String?) {
        val launcher = PlayerLauncher()
        // When the external player is not installed, a dialog offers its store page instead of
        // playing.
        if (!launcher.isWuffyPlayerInstalled(this.context!!)) {
            launcher.showPlayerDialog(this.context!!, "Note...", "to play this stream you need Wuffy Media Player, pressing OK you will be redirected to market", "https://play.google.com/store/apps/details?id=co.wuffy.player")
        } else {
            val main = this.activity as MainActivity
            // A null link becomes "null" here, fails the check and goes to the direct branch;
            // links containing "&type=m3u" go to checkLinkInBackground.
            if (streamlink.toString().contains("&type=m3u")) {
                main.checkLinkInBackground(streamlink!!)
            } else {
                main.playStream(false, channelname, streamlink)
            }
        }
    }

    fun loadChannels(serchfor: String) {
        val db = ToolsDatabase(this.context!!)
        // Rows are sorted by ID, and the single selection argument fills the LIKE placeholder.
        val cursor = db.queryRows(arrayOf("ID","ChannelName", "TitleURL","Description"), "TitleURL like ?", arrayOf(serchfor), "ID")
        items.clear()
        // This is the header entry: every field is null except isFavorite, which is false.
        items.add(ChannelItem(null, null, null, null, null, null, null, false, null))
        // looping through all rows and adding to list
        if (cursor!!.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex("ID"))
                val name = cursor.getString(cursor.getColumnIndex("ChannelName"))
                val url = cursor.getString(cursor.getColumnIndex("TitleURL"))
                val des = cursor.getString(cursor.getColumnIndex("Description"))
                // isFavorite true makes getView render this as a saved row with menu and detail
                // click handlers.
                val item = ChannelItem(id, R.drawable.baseline_delete_black_18dp, url, name, des, null, R.drawable.baseline_star_border_black_18dp, true, null)
                items.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // adapter!! requires onCreateView to have created the adapter first.
        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }
}
