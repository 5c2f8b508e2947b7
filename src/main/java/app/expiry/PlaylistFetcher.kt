/*
 * Builds an account's get.php playlist URL from a stream URL and downloads that playlist. On the
 * line naming the stream, it keeps the text before the first " http" only if the supplied checker
 * reports that text as unlisted. The constructor does all of this, so creating an instance makes a
 * blocking network request and fills playlistUrl and channelUrl.
 */
package app.expiry;

import com.cyterix.bein_iptv_tools.PlaylistChecker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class PlaylistFetcher(tsUrl: String,uAgent : String, private var checker: PlaylistChecker) {

    private var userAgent: String
    private var sourceUrl: String? = null
    var playlistUrl: String? = null
        private set
    private var channelValid: Boolean? = null

    var channelUrl:String? = null
        private set

    init {
        userAgent=uAgent
        sourceUrl = tsUrl
        this.fetchChannelUrl(buildPlaylistUrl())
    }

    fun fetchChannelUrl(m3uofts: String) {
        var input: String
        var ytests: BufferedReader? = null
        var carch: List<String>
        try {
            // The request asks for type mediastar instead of m3u. Only the connect timeout is
            // bounded, at two seconds.
            val yc1 = URL(m3uofts.replace("&type=m3u", "&type=mediastar")).openConnection()
            yc1.connectTimeout = 2000
            yc1.setRequestProperty("User-Agent", userAgent)
            ytests = BufferedReader(InputStreamReader(yc1.getInputStream()))
            // Read until the line that mentions the source stream URL
            do {
                input = ytests.readLine()
                carch = input.split(" http")
            } while (!input.contains(sourceUrl!!))
            if (!isValidChannel(carch[0]))
                channelUrl = null
            else
                channelUrl = carch[0]
            ytests.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finally {
            ytests?.close()
        }
    }

    fun isValidChannel(chnm : String) : Boolean{
        channelValid = checker.isUnlisted(chnm)
        return channelValid!!
    }

    // Turns the stream URL into the matching get.php playlist URL
    fun buildPlaylistUrl() : String{
        // An https link is rebuilt as http below and gets its own scheme back at the end.
        val scheme = this.sourceUrl!!.substringBefore("://", "http")
        val sourceUrl = "http://" + this.sourceUrl!!.substringAfter("://")
        var cci = if(sourceUrl!!.contains("/live/"))
            sourceUrl!!.replace("http://","http").replace("/live/","get.php?username=")
        else{
            if(sourceUrl!!.contains("/movie/"))
                sourceUrl!!.replace("http://","http").replace("/movie/","get.php?username=")
            else
                sourceUrl!!.replace("http://","http").replaceFirst("/","get.php?username=")
        }
        cci = cci.replaceFirst("/","&password=").replaceFirst("/","&type=m3u ")
        cci = cci.replace("http","http://").replace("get.php","/get.php")
        cci = scheme + cci.removePrefix("http")
        playlistUrl = cci.split(" ")[0]
        return playlistUrl!!
    }
}
