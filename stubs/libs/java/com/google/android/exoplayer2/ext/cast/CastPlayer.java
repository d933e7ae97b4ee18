// Stand-in for ExoPlayer 2.9 extension-cast CastPlayer (com.google.android.exoplayer2.ext.cast),
// not served (no extension-cast artifact on the registry, and ExoPlayer 2.9 is not served either).
// Follows the real cast-framework session of the given CastContext: with a cast session the queue
// calls go to its RemoteMediaClient and the player state is kept here; with none, loadItems and
// addItems do nothing and return null.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public final class CastPlayer extends BasePlayer {

    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final SessionManager sessionManager;
    private final SessionManagerListener<CastSession> sessionListener = new SessionListener();
    private final List<Long> queueDurationsUs = new ArrayList<>();
    private RemoteMediaClient remoteMediaClient;
    private SessionAvailabilityListener sessionAvailabilityListener;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        remoteMediaClient = session != null ? session.getRemoteMediaClient() : null;
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    public PendingResult<RemoteMediaClient.MediaChannelResult> loadItems(MediaQueueItem[] items,
            int startIndex, long positionMs, int repeatMode) {
        if (remoteMediaClient == null) {
            return null;
        }
        long startPositionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        queueDurationsUs.clear();
        addDurations(items);
        // The timeline is built here from each item's stream duration; the library's CastPlayer
        // takes it from the receiver's media status instead.
        prepareTimeline(currentTimeline(), true);
        super.setRepeatMode(repeatMode);
        if (startIndex > 0 || startPositionMs > 0) {
            super.seekTo(startIndex, startPositionMs);
        }
        return remoteMediaClient.queueLoad(items, startIndex, castRepeatMode(repeatMode),
                startPositionMs, null);
    }

    public PendingResult<RemoteMediaClient.MediaChannelResult> addItems(MediaQueueItem... items) {
        if (remoteMediaClient == null) {
            return null;
        }
        addDurations(items);
        updateTimeline(currentTimeline());
        return remoteMediaClient.queueInsertItems(items, MediaQueueItem.INVALID_ITEM_ID, null);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        super.setPlayWhenReady(playWhenReady);
        // Local state changes even with no session; the library's CastPlayer does nothing then.
        if (remoteMediaClient != null) {
            if (playWhenReady) {
                remoteMediaClient.play();
            } else {
                remoteMediaClient.pause();
            }
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Local only: the library's CastPlayer also sends the new repeat mode to the receiver's
        // queue.
        super.setRepeatMode(repeatMode);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        boolean sameWindow = windowIndex == getCurrentWindowIndex();
        super.seekTo(windowIndex, positionMs);
        if (remoteMediaClient == null) {
            return;
        }
        long target = positionMs == C.TIME_UNSET ? 0 : positionMs;
        MediaStatus status = remoteMediaClient.getMediaStatus();
        if (!sameWindow && status != null && windowIndex < status.getQueueItemCount()) {
            remoteMediaClient.queueJumpToItem(status.getQueueItem(windowIndex).getItemId(), target, null);
        } else {
            remoteMediaClient.seek(target);
        }
    }

    @Override
    public void stop(boolean reset) {
        super.stop(reset);
        if (reset) {
            queueDurationsUs.clear();
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }

    @Override
    public void release() {
        // The cast session keeps running; the library's release also ends the current session.
        sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        super.release();
    }

    private void addDurations(MediaQueueItem[] items) {
        for (MediaQueueItem item : items) {
            MediaInfo media = item.getMedia();
            long durationMs = media == null ? -1 : media.getStreamDuration();
            queueDurationsUs.add(durationMs < 0 ? C.TIME_UNSET : C.msToUs(durationMs));
        }
    }

    private Timeline currentTimeline() {
        long[] d = new long[queueDurationsUs.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = queueDurationsUs.get(i);
        }
        return new Timeline(d);
    }

    private static int castRepeatMode(int repeatMode) {
        switch (repeatMode) {
            case Player.REPEAT_MODE_ONE:
                return MediaStatus.REPEAT_MODE_REPEAT_SINGLE;
            case Player.REPEAT_MODE_ALL:
                return MediaStatus.REPEAT_MODE_REPEAT_ALL;
            default:
                return MediaStatus.REPEAT_MODE_REPEAT_OFF;
        }
    }

    private void setSession(CastSession session) {
        RemoteMediaClient client = session != null ? session.getRemoteMediaClient() : null;
        if (client == remoteMediaClient) {
            return;
        }
        // Unlike the library, no status listener is put on the client, so changes on the receiver
        // never update this player's state.
        remoteMediaClient = client;
        if (sessionAvailabilityListener != null) {
            if (client != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            } else {
                sessionAvailabilityListener.onCastSessionUnavailable();
            }
        }
    }

    private final class SessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setSession(session);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setSession(session);
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setSession(null);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setSession(null);
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }
    }
}
