package com.cyterix.bein_iptv_tools

/** One comment of a server record: the author's uid, the author's name and the text. */
class Comment(val uid: String?, val user: String?, val text: String?)
