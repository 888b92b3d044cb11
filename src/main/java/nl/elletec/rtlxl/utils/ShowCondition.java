/*
 * Maps a text key to a yes/no condition that is worked out anew on each isMet call from login
 * state, premium state, app settings or Cast route availability. fromKey matches keys without
 * regard to case and falls back to INVALID, whose check always gives false, so an unknown key
 * makes the condition unmet.
 */
package nl.elletec.rtlxl.utils;

import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.elletec.rtlaccount.core.AccountHelper;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.events.EventBus;

import rx.functions.Func0;

public enum ShowCondition
{
	LOGGED_IN("LoggedIn", () -> AccountHelper.getInstance().getSession().isLoggedIn()),
	NOT_LOGGED_IN("NotLoggedIn", () -> !AccountHelper.getInstance().getSession().isLoggedIn()),
    PREMIUM("Premium", () -> AccountHelper.getComponent().getPremiumStateListener().isPremium()),
    NOT_PREMIUM("NotPremium", () -> !AccountHelper.getComponent().getPremiumStateListener().isPremium()),

	APP_RATING_ALLOWED("AppRatingAllowed", () -> EventBus.getInstance().getSettings().isAppRatingAllowed()),
	MICROPHONE_NOT_ACCEPTED("MicrophoneNotAccepted", () -> !EventBus.getInstance().getSettings().isMicrophoneAccepted()),

	/**
	 * A new route selector is built on every check, and the media router is asked whether a Cast
	 * route matching it is available.
	 */
	CHROMECAST_AVAILABLE("ChromecastAvailable", () -> MediaRouter.getInstance(RTLApplication.getInstance()).isRouteAvailable(new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast("")).build(), 1)),

	INVALID("invalid", () -> false);

	public static ShowCondition fromKey(String key)
	{
		// Scans in declaration order and returns the first match; a null key matches nothing and
		// gives INVALID.
		for (ShowCondition condition : ShowCondition.values())
		{
			if (condition.key.equalsIgnoreCase(key))
			{
				return condition;
			}
		}

		return INVALID;
	}

	private final String key;
	/**
	 * Deferred, so each isMet call reads the current state rather than the state when the enum was
	 * loaded.
	 */
	private final Func0<Boolean> check;

	ShowCondition(String key, Func0<Boolean> check)
	{
		this.key = key;
		this.check = check;
	}

	public boolean isMet()
	{
		return check.call();
	}
}
