package com.braradex.braradex.webtv.pallycon;

import android.content.Context;

import com.inka.ncg2.Ncg2Agent;

/**
 * Holds the one NCG2 agent of the process and the listener that opens the player for its content.
 */
public class Ncg2SdkWrapper {
    private static final Ncg2SdkWrapper instance = new Ncg2SdkWrapper();
    private final Ncg2Agent ncgAgent = new Ncg2Agent();
    private Context context;
    private Ncg2SdkWrapperListenerImpl listener;

    private Ncg2SdkWrapper() {
    }

    public static Ncg2SdkWrapper getInstance() {
        return instance;
    }

    public Ncg2Agent getNcgAgent() {
        return ncgAgent;
    }

    public void init(Context context, Ncg2SdkWrapperListenerImpl listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Releases the agent; the next player screen initializes it again. */
    public void release() {
        ncgAgent.release();
        listener = null;
    }
}
