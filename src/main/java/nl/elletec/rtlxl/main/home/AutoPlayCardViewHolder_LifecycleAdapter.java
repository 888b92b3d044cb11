/*
 * Forwards lifecycle events to an AutoPlayCardViewHolder: ON_PAUSE, ON_DESTROY and ON_RESUME each
 * call the matching holder method, and every other event is ignored. When a MethodCallsLogger is
 * given, a method runs only if approveCall returns true for it.
 */
package nl.elletec.rtlxl.main.home;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AutoPlayCardViewHolder_LifecycleAdapter implements GeneratedAdapter {
    final AutoPlayCardViewHolder holder;

    AutoPlayCardViewHolder_LifecycleAdapter(AutoPlayCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The holder has no ON_ANY method, so the any-event pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pauseVideo", 1)) {
                this.holder.pauseVideo();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("stopVideo", 1)) {
                this.holder.stopVideo();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("resumeVideo", 1)) {
                this.holder.resumeVideo();
            }
            return;
        }
    }
}
