package com.braradex.braradex.webtv.pallycon;

import android.content.Context;

import com.framework.utilityframe.log.log;
import com.inka.ncg2.Ncg2Agent;

/**
 * Receives the exceptional events of the NCG2 agent and logs them, tagged with the API key it was
 * set up with.
 */
public class Ncg2ExceptionlEventListenerImpl implements Ncg2Agent.NcgExceptionalEventListener {
    private static final Ncg2ExceptionlEventListenerImpl instance = new Ncg2ExceptionlEventListenerImpl();
    private String apiKey = "";
    private Context context;

    public static Ncg2ExceptionlEventListenerImpl getInstance() {
        return instance;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onExceptionalEvent(int eventType, String message) {
        log.e("Ncg2", "exceptional event " + eventType + " (" + apiKey + "): " + message);
    }
}
