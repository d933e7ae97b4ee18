/*
 * Captures the service and a boolean when it is built, then passes both to access$8800 when run,
 * so the call can be posted and carried out later.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private final CastRemoteDisplayLocalService zzci;
    private final boolean zzco;

    zzx(CastRemoteDisplayLocalService castRemoteDisplayLocalService, boolean flag) {
        this.zzci = castRemoteDisplayLocalService;
        this.zzco = flag;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$8800(this.zzci, this.zzco);
    }
}
