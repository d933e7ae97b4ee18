package com.braradex.braradex.webtv.models;

/** The operators this app is built for; Utils.isClient tells which one this build is. */
public enum Client {
    BRARADEX,
    COTT,
    DMCENTER,
    EVOMEDIA,
    GCN,
    GOTV,
    HOSPITALITY,
    KOTT,
    LINEATV,
    LINKVUE,
    NPLAY,
    PES,
    SHOWAFRICA,
    TIBO,
    TUTVNOW,
    ULKATV,
    VBN,
    VIALA,
    VIVITV,
    WINTV,
    YESNET,
    YUVTV
}
