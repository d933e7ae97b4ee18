/*
 * Captures the service and a NotificationSettings value, then passes both to access$8900 when run,
 * so that call happens later on whichever thread runs this.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private final CastRemoteDisplayLocalService zzci;
    private final CastRemoteDisplayLocalService.NotificationSettings zzcl;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzci = castRemoteDisplayLocalService;
        this.zzcl = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$8900(this.zzci, this.zzcl);
    }
}
