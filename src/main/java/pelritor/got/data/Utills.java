/*
 * Shared static state and small helpers used by the fragments, services and the status task.
 * Trackers keep their state as short text in the named app-private files, where a value containing
 * "off" marks that tracking as running. Read and Write move that text, and GetInternetType reports
 * which network is up.
 */
package pelritor.got.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Utills {

	/**
	 * Set by CheckingStatus.onPostExecute from the fetched page text.
	 */
	public static boolean status = false;
	public static boolean isFirtAuto = true;
	public static boolean isFirtmanual = true;

	public static String ManulTrackingBS = "manualbs.txt";
	public static String AutoTrackingBS = "autobs.txt";

	public static String ManulTrackingFile = "manual.txt";
	public static String autoTrackingFile = "auto.txt";

	/**
	 * Manual checks show the available alert only while this is true.
	 */
	public static boolean needtoCheckInternet = false;

	/**
	 * Set to true when a tracker's alarm is cancelled and to false when auto tracking schedules
	 * its alarm.
	 */
	public static boolean Stop = false;

	public static boolean bacRunning = false;

	/**
	 * @return -1 if not connected or connecting to a network, 1 for WIFI,
	 *         0 for Data
	 */
	static int GetInternetType(Context contex) {
		// Mobile wins over Wi-Fi when both are up or coming up. The results are
		// ConnectivityManager's TYPE_MOBILE (0) and TYPE_WIFI (1) constants. When no mobile info
		// is present, the mobile state counts as unknown.
		int st = -1;

		ConnectivityManager conMan = (ConnectivityManager) contex
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mb = mobile == null ? State.UNKNOWN : mobile.getState();
		State wi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (mb == State.CONNECTED || mb == State.CONNECTING) {
			st = ConnectivityManager.TYPE_MOBILE;
		} else if (wi == State.CONNECTED || wi == State.CONNECTING) {
			st = ConnectivityManager.TYPE_WIFI;
		} else {
			st = -1;
		}
		return st;
	}

	public static boolean ISPayed = false;

	/**
	 * MODE_PRIVATE replaces the whole file rather than appending, and I/O errors are dropped
	 * silently.
	 */
	public static void Write(String text, String file, Context context) {
		try {
			FileOutputStream fos = context.openFileOutput(file,
					Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(text);
			osw.flush();
			osw.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Returns the content with each line ended by "\n", so a written "off15" reads back as
	 * "off15\n", and callers trim it or use contains. A missing file or any error yields the empty
	 * string.
	 */
	static String Read(String file, Context contex) {
		String ret = "";
		try {
			InputStream inputStream = contex.openFileInput(file);

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			StringBuilder stringBuilder = new StringBuilder();

			try {
				String line;
				while ((line = bufferedReader.readLine()) != null)
					stringBuilder.append(line + "\n");
			} catch (java.io.IOException e) {
				Log.w("LOG", e.getMessage());
			} finally {
				try {
					inputStream.close();
				} catch (java.io.IOException e) {
					Log.w("LOG", e.getMessage());
				}
			}

			ret = stringBuilder.toString();

		} catch (Exception e) {
		}
		return ret;
	}

}
