/*
 * Fetches a status page in the background and turns its text into the shared Utills.status flag,
 * sometimes notifying the user. doInBackground chooses the mode from how many Context arguments it
 * gets and stores the page body. onPostExecute then reads that text on the UI thread, where only
 * the trimmed value "1" counts as available. In the manual path, an available result also cancels
 * the BackGroundTester alarm and stops manual tracking.
 */
package pelritor.got.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class CheckingStatus extends AsyncTask<Context, Void, Integer>
{
	Context context;
	String options = "";
	boolean isUpdater = false;
	boolean isAuto = false;

	/**
	 * Returns the page body's text, or the empty string. If the first fetch fails, the null
	 * document makes body() throw and the same fetch is tried once more before giving up.
	 */
	public static String GetStatus() {
		String opti = "";
		try {
			String Link = "http://www.netstatus.example/internetapp/";
			Document doc = null;
			try {
				doc = Jsoup.connect(Link).get();
			} catch (IOException e) {
				e.printStackTrace();
			}

			opti = doc.body().text();
		} catch (Exception e) {

			try {
				String Link = "http://www.netstatus.example/internetapp/";

				Document doc = null;
				try {
					doc = Jsoup.connect(Link).get();
				} catch (IOException e2) {

					e2.printStackTrace();
				}

				opti = doc.body().text();
			} catch (Exception e2) {

			}

		}
		return opti;

	}

	@Override
	protected Integer doInBackground(Context... params) {

		// The argument count is the only mode signal: two means auto, three means updater, and one
		// leaves both flags false for a manual check.
		if (params.length == 2) {
			isAuto = true;
		}
		if (params.length == 3) {
			isUpdater = true;
		}
		context = params[0];
		options = GetStatus();
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {

		super.onPostExecute(result);

		// Updater mode only records the result and never notifies.
		if (isUpdater) {
			if (options.trim().equals("1")) {
				Utills.status = true;
			} else {
				Utills.status = false;
			}

		} else {

			// The alert-and-stop path needs a "1" from a manual check while needtoCheckInternet is
			// set. Every other case ends with status set to false.
			if (options.trim().equals("1")
					&& (!isAuto && Utills.needtoCheckInternet)) {
				ShowNotificatio(" Internet Available ");
				dialogshow.cancellInternet(context, BackGroundTester.class);
				mainScreen.stopManualTracking();

				Utills.status = true;

			} else {
				// Only an auto check by a paid user that did not get "1" shows the not-available
				// notice.
				if (isAuto && Utills.ISPayed && !isUpdater
						&& !options.trim().equals("1")) {
					ShowNotificatio(" Internet Not Available \n You can on Manul mood to get Alert of Internet Avalibility ");
				}
				Utills.status = false;
			}
		}

	}

	public static void UpdateStatusReport(boolean dataconnected,
			boolean bacRunning) {

	}

	/**
	 * Plays the default notification sound, then posts with id 0, so each new alert replaces the
	 * previous one. Tapping the alert or its action opens MainActivity.
	 */
	void ShowNotificatio(String msg) {

		// Sound errors are logged and skipped so the notification is still posted.
		try {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				0);

		Notification n = new Notification.Builder(context)
				.setContentTitle("Intenet Alert").setContentText(msg)
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pIntent)
				.setAutoCancel(true)
				.addAction(R.drawable.ic_launcher, "Setting", pIntent).build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, n);

	}

}
