/*
 * Reacts when a Void task finishes by passing a message string to access$8100 on the held service.
 * On failure it also reports a Status with a fixed code to the Callbacks held in zzbs, if any. On
 * either outcome it ends by calling access$9900 with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private final CastRemoteDisplayLocalService zzci;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzci = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$8100(this.zzci, "remote display stopped");
        } else {
            CastRemoteDisplayLocalService.access$8100(this.zzci, "Unable to stop the remote display, result unsuccessful");
            // zzbs.get() can give null, so the error callback runs only when one is present.
            if (this.zzci.zzbs.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zzci.zzbs.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        }
        CastRemoteDisplayLocalService.access$9900(this.zzci, null);
    }
}
