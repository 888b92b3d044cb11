/*
 * Stand-in for Fabric (not served): keeps the kits the app starts with.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static void with(Context context, Kit... started) {
        for (Kit kit : started) kits.add(kit);
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) if (type.isInstance(kit)) return type.cast(kit);
        return null;
    }
}
