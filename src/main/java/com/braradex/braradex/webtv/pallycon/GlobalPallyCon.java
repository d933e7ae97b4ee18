package com.braradex.braradex.webtv.pallycon;

/**
 * Process-wide state of the PallyCon (NCG2) content: the file being downloaded, the path to play
 * and whether a download has completed.
 */
public class GlobalPallyCon {
    private static final GlobalPallyCon instance = new GlobalPallyCon();

    public String mNcgFileNameForDownloading = "";
    public String mNcgFilePath = "";
    public boolean mDownloadCompleted = false;

    private GlobalPallyCon() {
    }

    public static GlobalPallyCon getInstance() {
        return instance;
    }
}
