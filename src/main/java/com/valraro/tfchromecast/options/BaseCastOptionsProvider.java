/*
 * Builds the Cast framework's options from two values that a subclass supplies: the receiver
 * application id and the class name of the activity that the cast notification opens.
 */
package com.valraro.tfchromecast.options;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * Cast options from the app's receiver id and the activity the cast notification opens.
 */
public abstract class BaseCastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(getReceiverId())
                .setTargetActivityClassName(getTargetActivityClassName())
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the framework's cast one.
        return null;
    }

    protected abstract String getTargetActivityClassName();

    protected abstract String getReceiverId();
}
