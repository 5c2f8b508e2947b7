package com.cyterix.bein_iptv_tools

/**
 * One row of the live sport list. date null: a match row; "": an ad row; any other text: a date
 * separator.
 */
class LeagueItem(
    val leagueLogo: Int?,
    val channels: String?,
    val title: String?,
    val channelName: String?,
    val date: String?
)
