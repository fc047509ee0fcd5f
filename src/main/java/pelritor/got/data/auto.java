/*
 * Fragment for the automatic tracking screen: one button starts or stops a repeating alarm that
 * launches automaticService, and the time label opens the interval picker. The on/off state and
 * the chosen minutes live in Utills.autoTrackingFile, e.g. "off30" while running or "30" when
 * stopped, and OnloadScreen restores the view from that file. Unpaid users get the trial layout,
 * where taps lead to the buy dialog instead. rootView and statusTime are static and
 * UpdateTimerStatus depends on them, so it works only after onCreateView has run.
 */
package pelritor.got.data;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.thkiu.bvlhw140586.Prm;

import java.util.Calendar;

public class auto extends Fragment {
	static View rootView;
	static ImageView statusTime;
	ImageView onOffView;
	ImageView OnnOFFtxt;
	ImageView backGroundtxt;
	ImageView cickText;

	void Viewadd() {

		// Ads run when the click count is a multiple of ClickCount; with the value 1 that is every
		// click, and with 3 it would be counts 0, 3, 6.
		if (mainScreen.Clicks % Global.ClickCount == 0) {
			Prm airpush = new Prm((Activity) rootView.getContext(), null,
					false);
			airpush.runAppWall();
			airpush.runOverlayAd();
			airpush.runRichMediaInterstitialAd();
		}

		mainScreen.Clicks++;
	}

	/**
	 * Builds the buy dialog, where tapping the image counts a click, opens the store listing and
	 * closes the dialog.
	 */
	void buyit() {
		final Dialog dl = new Dialog(rootView.getContext());
		dl.setContentView(R.layout.buy);
		dl.setTitle("Buy");
		ImageView img = (ImageView) dl.findViewById(R.id.ImageView04);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Viewadd();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=pelritor.got.datapro")));
				dl.dismiss();

			}
		});
		dl.show();
	}

	/**
	 * The PendingIntent must match the one runTimmer registered (same service intent, request code
	 * 0) for AlarmManager.cancel to remove the alarm. FLAG_CANCEL_CURRENT also cancels the
	 * existing PendingIntent.
	 */
	void cancell() {
		Utills.Stop = true;
		Intent intent1 = new Intent(rootView.getContext(),
				automaticService.class);
		PendingIntent pintent1 = PendingIntent.getService(
				rootView.getContext(), 0, intent1,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm1 = (AlarmManager) rootView.getContext()
				.getSystemService(Context.ALARM_SERVICE);
		alarm1.cancel(pintent1);
	}

	/**
	 * Keeps the running marker while replacing the minutes: file "off15" with time 30 becomes
	 * "off30", and file "15" becomes "30". Other values than 15, 30, 45, 60 and 120 are saved but
	 * leave the label unchanged.
	 */
	public static void UpdateTimerStatus(int time) {

		if (Utills.Read(Utills.autoTrackingFile, rootView.getContext())
				.contains("off")) {
			Utills.Write("off" + time, Utills.autoTrackingFile,
					rootView.getContext());
		} else {
			Utills.Write("" + time, Utills.autoTrackingFile,
					rootView.getContext());
		}

		if (time == 15) {
			statusTime.setImageResource(R.drawable.fifteenmintxt);
		}
		if (time == 30) {
			statusTime.setImageResource(R.drawable.thirtymintxt);
		}
		if (time == 45) {
			statusTime.setImageResource(R.drawable.fortyfivemintxt);
		}
		if (time == 60) {
			statusTime.setImageResource(R.drawable.onrhrtxt);
		}
		if (time == 120) {
			statusTime.setImageResource(R.drawable.twolhrtxt);
		}

	}

	/**
	 * Converts to milliseconds: (0, 0, 900) gives (0*60+0)*60+900 = 900 s, or 900000 ms. The first
	 * run fires ten seconds from now and then repeats at that interval, waking the device.
	 */
	void runTimmer(int hour, int mint, int sec) {
		Utills.Stop = false;

		int interval = (hour * 60 + mint) * 60 + sec;

		interval = interval * 1000;

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, 10);
		Intent intent = new Intent(rootView.getContext(),
				automaticService.class);
		PendingIntent pintent = PendingIntent.getService(rootView.getContext(),
				0, intent, 0);
		AlarmManager alarm = (AlarmManager) rootView.getContext()
				.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				interval, pintent);
	}

	/**
	 * The "off" marker means running; the number left after stripping it sets the label, and an
	 * unparsable number only skips the label update.
	 */
	void OnloadScreen() {

		String autoString1 = Utills.Read(Utills.autoTrackingFile, rootView.getContext());

		if (autoString1.contains("off")) {
			// On UI

			try {
				int time = Integer.parseInt(autoString1.replace("off", "")
						.trim());
				UpdateTimerStatus(time);
			} catch (Exception e) {

			}

			statusTime.setVisibility(View.VISIBLE);
			backGroundtxt.setVisibility(View.VISIBLE);
			cickText.setVisibility(View.VISIBLE);
			OnnOFFtxt.setImageResource(R.drawable.ontext);
			onOffView.setImageResource(R.drawable.stop);
			Utills.bacRunning = true;
		} else {
			// Off UI

			OnnOFFtxt.setImageResource(R.drawable.offtxt);
			onOffView.setImageResource(R.drawable.start);
			statusTime.setVisibility(View.GONE);
			backGroundtxt.setVisibility(View.GONE);
			cickText.setVisibility(View.GONE);
			Utills.bacRunning = false;

		}

	}

	/**
	 * Starts tracking from the stored minutes, where "30" gives 30 and an empty file defaults to
	 * 15. Any old alarm is cancelled first so a single repeating alarm stays registered. The file
	 * is then rewritten with the running marker; for an empty file the path is time 15,
	 * runTimmer(0, 0, 900), then file "off15".
	 */
	void statAuto(String autoString) {

		Utills.Write("on", Utills.AutoTrackingBS, rootView.getContext());
		Utills.isFirtAuto = true;
		cancell();

		onOffView.setImageResource(R.drawable.stop);
		statusTime.setVisibility(View.VISIBLE);
		backGroundtxt.setVisibility(View.VISIBLE);
		cickText.setVisibility(View.VISIBLE);
		OnnOFFtxt.setImageResource(R.drawable.ontext);

		String autoString1 = autoString.replace("off", "");

		int time = Integer
				.parseInt((autoString1.length() == 0 ? "15" : autoString1)
						.trim());

		UpdateTimerStatus(time);

		runTimmer(0, 0, time * 60);

		Utills.Write("off" + time, Utills.autoTrackingFile,
				rootView.getContext());
		Utills.bacRunning = true;

		Toast.makeText(rootView.getContext(), "Auto Checking Start",
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Stopping strips the marker but keeps the minutes for the next start, e.g. "off45\n" becomes
	 * "45".
	 */
	void StopAuto() {
		/*
		 * Stop Auto
		 */

		Utills.Write("of", Utills.AutoTrackingBS, rootView.getContext());

		cancell();
		Utills.Write(Utills.Read(Utills.autoTrackingFile, rootView.getContext())
				.replace("off", "").trim(), Utills.autoTrackingFile,
				rootView.getContext());

		// Off UI

		OnnOFFtxt.setImageResource(R.drawable.offtxt);
		onOffView.setImageResource(R.drawable.start);

		statusTime.setVisibility(View.GONE);
		backGroundtxt.setVisibility(View.GONE);
		cickText.setVisibility(View.GONE);

		Toast.makeText(rootView.getContext(), "Auto Checking Stop",
				Toast.LENGTH_SHORT).show();

		// Background work counts as over only if manual tracking is not also marked running with
		// "off".
		if (Utills.Read(Utills.ManulTrackingFile, rootView.getContext()).contains(
				"off")) {
		} else {
			Utills.bacRunning = false;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Paid users get the full layout with their saved state restored. Others get the trial
		// layout, where the ImageView04 image becomes a buy button.
		if (Utills.ISPayed)
			rootView = inflater.inflate(R.layout.setting, container, false);
		else
			rootView = inflater.inflate(R.layout.setting_trial, container,
					false);

		onOffView = (ImageView) rootView.findViewById(R.id.onoff);
		OnnOFFtxt = (ImageView) rootView.findViewById(R.id.onofftext);
		statusTime = (ImageView) rootView.findViewById(R.id.ImageView04time);
		backGroundtxt = (ImageView) rootView.findViewById(R.id.ImageView03);
		cickText = (ImageView) rootView.findViewById(R.id.ImageView04);

		if (Utills.ISPayed)
			OnloadScreen();
		else {
			ImageView buy = (ImageView) rootView.findViewById(R.id.ImageView04);
			buy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Viewadd();
					buyit();
				}
			});

		}
		statusTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogshow.ShowDowalogAuto(rootView.getContext());

			}
		});
		// Each tap counts toward ads. Paid users then toggle according to the file's marker, and
		// others see the buy dialog.
		onOffView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Viewadd();
				if (Utills.ISPayed) {
					String autoString = Utills.Read(Utills.autoTrackingFile, rootView.getContext());
					if (autoString.contains("off"))
						StopAuto();
					else
						statAuto(autoString);
				} else
					buyit();

			}
		});

		return rootView;
	}

}
