/*
 * Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager is not served): the
 * loaded container and its load status.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {
    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder holder, String containerVersion);
    }

    public final String containerId;
    private final Status status;
    public ContainerAvailableListener listener;

    ContainerHolder(String containerId, Status status) {
        this.containerId = containerId;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }
}
