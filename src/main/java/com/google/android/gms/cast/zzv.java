/*
 * When run, reads the service's zzcd flag, passes a message containing that value to access$8100,
 * and calls stopSelf if the flag is false.
 */
package com.google.android.gms.cast;

final class zzv implements Runnable {
    private final CastRemoteDisplayLocalService zzci;

    zzv(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzci = castRemoteDisplayLocalService;
    }

    @Override
    public final void run() {
        boolean started = this.zzci.zzcd;
        CastRemoteDisplayLocalService.access$8100(this.zzci, new StringBuilder(59).append("onCreate after delay. The local service been started: ").append(started).toString());
        // The flag is read a second time here, so the decision uses its current value rather than
        // the one put in the message.
        if (!this.zzci.zzcd) {
            CastRemoteDisplayLocalService.access$8400(this.zzci, "The local service has not been been started, stopping it");
            this.zzci.stopSelf();
        }
    }
}
