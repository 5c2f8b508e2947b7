/*
 * Exposes a screen's banner AdView so AdListenerImpl, handed the host through an AdRequester, can
 * reload it.
 */
package com.cyterix.bein_iptv_tools

import com.google.android.gms.ads.AdView

/** A screen with a banner that AdListenerImpl reloads. */
interface AdHost {
    val adView: AdView

    /** Hands AdListenerImpl the host whose banner it reloads. */
    class AdRequester(@JvmField val host: AdHost)
}
