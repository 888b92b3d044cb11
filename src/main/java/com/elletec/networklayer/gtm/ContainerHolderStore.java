package com.elletec.networklayer.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container the app loaded.
 */
public class ContainerHolderStore {

    private static ContainerHolder containerHolder;

    public static synchronized void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
