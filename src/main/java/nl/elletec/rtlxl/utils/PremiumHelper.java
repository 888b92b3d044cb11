/*
 * Guards premium access with a chain of RxJava Observable<Boolean> steps: an expiry notice dialog,
 * a region check, a login check and a profile-name check. checkPremiumAccess chains only the
 * dialog and the region check; login and name are separate calls. The name step shares one static
 * pending subscriber with onNameResult. onNameResult must therefore come after a subscription has
 * stored that subscriber and started the name activity.
 */
package nl.elletec.rtlxl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.activities.PremiumNameActivity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class PremiumHelper
{

	/**
	 * Stored when ensureProfileName's observable is subscribed while a name is missing; only one
	 * is held, and a later request overwrites it.
	 */
	private static Subscriber<? super Boolean> pendingSubscriber;

	public static Observable<Boolean> checkPremiumAccess(final Context context)
	{
		// showRecurringExpiryDialog emits only true, after the user taps OK, so the region check
		// follows that tap.
		return showRecurringExpiryDialog(context)
				.flatMap(aBoolean -> aBoolean ? verifyPremiumRegion(context) : Observable.just(true)) // if okay from recurring expiry date dialog, check region otherwise skip
				.observeOn(Schedulers.io());
	}

	/**
	 * Emits true when logged in. Otherwise the login screen opens and nothing is emitted: the user
	 * starts again once logged in.
	 */
	public static Observable<Boolean> ensureLoggedIn(final Context context)
	{
		if (AccountHelper.getInstance().getSession().isLoggedIn())
		{
			return Observable.just(true);
		}
		final Intent intent = new Intent(context, LoginActivity.class);
		// From an Activity, the login result comes back under request code 400; other contexts
		// need a new task to start an activity and get no result back.
		if (context instanceof Activity)
		{
			((Activity) context).startActivityForResult(intent, 400);
		}
		else
		{
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return Observable.empty();
	}

	public static Observable<Boolean> ensureProfileName(final Activity activity)
	{
		final Profile user = AccountHelper.getInstance().getSession().getProfile();
		// A missing profile throws at call time, not through the observable.
		if (user == null)
		{
			throw new IllegalArgumentException("Profile can't be null.");
		}

        if (user.firstName == null || user.lastName == null)
		{
			// The name screen opens only when this observable is subscribed; its outcome arrives
			// later through onNameResult.
			return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
				pendingSubscriber = subscriber;
				activity.startActivityForResult(new Intent(activity, PremiumNameActivity.class),
						1234);
			});
		}

		return Observable.just(true);
	}

	public static void onNameResult(int resultCode)
	{
		// RESULT_OK emits true and completes the stored subscriber; any other code ends the chain
		// with NoNameEnteredException.
		if (resultCode == Activity.RESULT_OK)
		{
			pendingSubscriber.onNext(true);
			pendingSubscriber.onCompleted();
		}
		else
		{
			pendingSubscriber.onError(new PremiumNameActivity.NoNameEnteredException());
		}
	}

	public static Observable<Boolean> verifyPremiumRegion(Context context)
	{
		// A false region answer posts a non-cancellable dialog to the main looper, so it is built
		// on the main thread whatever thread the map runs on. The stream fails with
		// PaymentCancelledException right away, without waiting for the dialog.
		return AccountHelper.getInstance().getSubscriptionManager().isInAllowedRegion().map(aBoolean -> {
			if (!aBoolean)
			{
				final Context finalContext = context;
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(finalContext);
						builder.setTitle(R.string.not_in_netherlands_premium_title);
						builder.setMessage(R.string.not_in_netherlands_premium_desc);
						builder.setCancelable(false);
						builder.setNegativeButton(R.string.not_in_netherlands_premium_cancel, (dialog, which) -> {
							dialog.dismiss();
							Observable.error(new PaymentCancelledException());
						});
						builder.show();
					}
				});

				throw new PaymentCancelledException();
			}

			return true;
		}).observeOn(Schedulers.io());
	}

	public static Observable<Boolean> showRecurringExpiryDialog(final Context context)
	{
		// The dialog is built and shown at subscription time and cannot be dismissed by back or
		// outside taps; OK emits true and completes, and later steps run on the io scheduler.
		return Observable.create((Observable.OnSubscribe<Boolean>) observer -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.premium_to_recurring_exp_title);
			builder.setMessage(R.string.premium_to_recurring_exp_desc);
			builder.setPositiveButton(R.string.ok, (d, i) -> {
				observer.onNext(true);
				observer.onCompleted();
			});
			builder.setCancelable(false);
			builder.show();
		}).observeOn(Schedulers.io());
	}

	public static class PaymentCancelledException extends RuntimeException {}
}
