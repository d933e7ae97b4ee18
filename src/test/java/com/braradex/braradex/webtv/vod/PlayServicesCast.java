/*
 * Replaces two cast framework classes under Robolectric. Both static accessors of CastContext
 * return one lazily built instance, whose session manager is made in the shadow constructor.
 * SessionManagerShadow empties that manager's constructor, reports no current session and ignores
 * listeners, so the two shadows work as a pair.
 */
package com.braradex.braradex.webtv.vod;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.SessionProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * Test host fact: the cast framework's CastContext runs inside Google Play services, which a phone
 * has and Robolectric has not. These shadows stand for Play services with no cast device around:
 * a shared CastContext whose session manager never has a session. Use with
 * {@code @Config(shadows = {PlayServicesCast.CastContextShadow.class, PlayServicesCast.SessionManagerShadow.class},
 * instrumentedPackages = "com.google.android.gms.cast.framework")}.
 */
public final class PlayServicesCast {
    /**
     * Only a holder for the nested shadow classes, never instantiated.
     */
    private PlayServicesCast() {
    }

    @Implements(CastContext.class)
    public static class CastContextShadow {
        /**
         * Kept across calls so every getSharedInstance returns the same object; reset clears it
         * between tests.
         */
        private static CastContext shared;
        private SessionManager sessions;

        @Implementation
        protected void __constructor__(Context context, CastOptions options, List<SessionProvider> providers) {
            // Built with a null service; under SessionManagerShadow the constructor body does
            // nothing with it.
            sessions = new SessionManager(null, context);
        }

        @Implementation
        protected static CastContext getSharedInstance(Context context) {
            if (shared == null) {
                // Goes through the shadowed constructor, which ignores the null options and
                // providers.
                shared = ReflectionHelpers.callConstructor(CastContext.class, ClassParameter.from(Context.class, context),
                        ClassParameter.from(CastOptions.class, null), ClassParameter.from(List.class, null));
            }
            return shared;
        }

        @Implementation
        protected static CastContext zza(Context context) {
            // zza delegates so both static entry points share the one instance.
            return getSharedInstance(context);
        }

        @Implementation
        protected SessionManager getSessionManager() {
            return sessions;
        }

        @Implementation
        protected MediaRouteSelector getMergedSelector() {
            // Returns the empty selector instead of one merged from options, which are null here.
            return MediaRouteSelector.EMPTY;
        }

        @Resetter
        public static void reset() {
            shared = null;
        }
    }

    @Implements(SessionManager.class)
    public static class SessionManagerShadow {
        @Implementation
        protected void __constructor__(com.google.android.gms.cast.framework.zzt service, Context context) {
        }

        @Implementation
        protected CastSession getCurrentCastSession() {
            // Null, so any caller asking for the current cast session finds none.
            return null;
        }

        @Implementation
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
        }
    }
}
