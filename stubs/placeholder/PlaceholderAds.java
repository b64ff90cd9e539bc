// Part of the ad network stand-ins (Chartboost, AdMob, InMobi), which have no ad server here: a load
// succeeds when the activity has an active network as its answer comes and fails without one, and a
// shown ad is a plain dialog that names the network and the kind.
package placeholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public final class PlaceholderAds {
	private PlaceholderAds() {
	}

	/** Answers on the main looper, never inside the call: true when the ad filled. */
	public static void load(final Activity activity, final String name, final Consumer<Boolean> result) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			boolean filled = ni != null && ni.isConnected();
			Log.i(name, filled ? "loaded a placeholder ad" : "failed to load: no network");
			result.accept(filled);
		});
	}

	/** Shows the placeholder; onClosed runs once when it is closed (back key or dismiss). */
	public static Dialog show(Activity activity, final String name, final Runnable onClosed) {
		Log.i(name, "showing");
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(name);
		dialog.setOnDismissListener(d -> {
			Log.i(name, "closed");
			onClosed.run();
		});
		dialog.show();
		return dialog;
	}
}
