package com.cyterix.bein_iptv_tools

/**
 * One row of the server and favourites lists. name holds the link and url the display name;
 * title is "description***likes***comments***ownerUid", category the post time and logo the
 * record key. isFavorite == false marks the header row.
 */
class ChannelItem(
    val id: Int?,
    val icon: Int?,
    val name: String?,
    val url: String?,
    val title: String?,
    val category: String?,
    val favIcon: Int?,
    val isFavorite: Boolean?,
    val logo: String?
)
