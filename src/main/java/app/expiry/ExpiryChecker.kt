/*
 * Fetches IPTV subscription metadata over HTTP with the given User-Agent and a two-second connect
 * timeout. fetchExpDate turns a get.php link into a panel_api.php request and looks for an
 * exp_date field, while checkValid inspects a playlist's first line. Each method keeps its last
 * result in a read-only property, and a thrown exception resets that property.
 */
package app.expiry

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.regex.Pattern

/**
 * Best-effort IPTV subscription metadata reader.
 */
class ExpiryChecker(private val userAgent: String) {
    var expDate: String? = null
        private set

    var valid: Boolean? = null
        private set

    fun fetchExpDate(link: String): String? {
        return try {
            // Only the script name changes, so the query string of the get.php link is sent to
            // panel_api.php as it is.
            val url = URL(link.replace("get.php", "panel_api.php"))
            val connection = url.openConnection().apply {
                connectTimeout = 2000
                setRequestProperty("User-Agent", userAgent)
            }

            BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine()
                    try {
                        // only the first "}"-separated segment of the line is inspected
                        val segment = line.toString().split("}").first()
                        // The pattern needs exp_date followed by is_trial, active_cons, created_at
                        // and max_connections in that order; exp_date may be quoted digits, bare
                        // digits or null.
                        val matcher = Pattern.compile(
                            "exp_date\":(\")?(null)?([0-9]+)?(\")?,\"is_trial\":\"[0-9](\",\")active_cons\":\"[0-9]+\",\"created_at\":\"[0-9]+\",\"max_connections\":\"[0-9]+",
                            Pattern.DOTALL
                        ).matcher(segment)
                        if (matcher.find()) {
                            // The whole matched text is stored, trimmed, not only the date digits,
                            // and an earlier value is kept when nothing matches.
                            expDate = matcher.group().trim()
                        }
                    } catch (_: Exception) {
                        // keep reading remaining lines
                        if (line != null) continue
                    }
                    // Reading stops after the first line unless parsing that line threw, so later
                    // lines are only reached through the catch branch.
                    break
                }
            }
            expDate
        } catch (_: Exception) {
            expDate = null
            null
        }
    }

    fun checkValid(linkPlaylist: String?): Boolean? {
        return try {
            val url = URL(linkPlaylist)
            val connection = url.openConnection().apply {
                connectTimeout = 2000
                setRequestProperty("User-Agent", userAgent)
            }

            BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                val line = reader.readLine()
                // The playlist counts as valid when its first line holds "#" or "@"; any exception
                // sets valid to false.
                valid = line.contains("#") || line.contains("@")
                valid
            }
        } catch (_: Exception) {
            valid = false
            false
        }
    }
}
