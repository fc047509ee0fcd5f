/*
 * Static helpers behind the two interval pickers. Each option cancels the current repeating alarm
 * for its service, registers a new one at the picked minutes and refreshes the owning screen's
 * label. The auto picker drives automaticService and auto.UpdateTimerStatus, and the manual picker
 * drives BackGroundTester and mainScreen.UpdateMianTimer. cancellInternet and runTimmer must build
 * the same service intent and request code 0 for a cancel to reach the alarm set before.
 */
package pelritor.got.data;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import java.util.Calendar;

public class dialogshow {
	/**
	 * Last minutes picked in the manual picker, starting at 5; retvale2 holds the auto picker's
	 * value the same way.
	 */
	static int retvale = 5;
	static int retvale2 = 5;

	/**
	 * Also raises Utills.Stop before removing the alarm.
	 */
	static void cancellInternet(Context context, Class<?> service) {
		Utills.Stop = true;
		Intent intent1 = new Intent(context, service);
		PendingIntent pintent1 = PendingIntent.getService(context, 0, intent1,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm1 = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm1.cancel(pintent1);
	}

	/**
	 * Minutes become milliseconds, so 15 gives 900 and then 900000. The first run fires ten
	 * seconds from now and then repeats at that interval.
	 */
	static void runTimmer(int mint, Context context, Class<?> service) {
		int interval = mint * 60;
		interval = interval * 1000;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, 10);
		Intent intent = new Intent(context, service);
		PendingIntent pintent = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				interval, pintent);
	}

	/**
	 * show() does not block, so the returned value is retvale, the manual picker's last value,
	 * read before any option here is picked.
	 */
	public static int ShowDowalogAuto(final Context context) {
		final Dialog d = new Dialog(context);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog);

		ImageView t15 = (ImageView) d.findViewById(R.id.imageView1);
		ImageView t30 = (ImageView) d.findViewById(R.id.ImageView05);
		ImageView t45 = (ImageView) d.findViewById(R.id.ImageView04);
		ImageView t1h = (ImageView) d.findViewById(R.id.ImageView03);
		ImageView t2h = (ImageView) d.findViewById(R.id.ImageView01);

		t15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();

				// Each option repeats cancel, reschedule and relabel, and only the minutes differ
				// (15, 30, 45, 60, 120). These match the labels UpdateTimerStatus knows.
				retvale2 = 15;
				cancellInternet(context, automaticService.class);
				runTimmer(retvale2, context, automaticService.class);
				auto.UpdateTimerStatus(retvale2);
			}
		});
		t30.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale2 = 30;
				cancellInternet(context, automaticService.class);
				runTimmer(retvale2, context, automaticService.class);
				auto.UpdateTimerStatus(retvale2);
			}
		});
		t45.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale2 = 45;
				cancellInternet(context, automaticService.class);
				runTimmer(retvale2, context, automaticService.class);
				auto.UpdateTimerStatus(retvale2);				
			}
		});
		t1h.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale2 = 60;
				cancellInternet(context, automaticService.class);
				runTimmer(retvale2, context, automaticService.class);
				auto.UpdateTimerStatus(retvale2);				
			}
		});
		t2h.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale2 = 120;
				cancellInternet(context, automaticService.class);
				runTimmer(retvale2, context, automaticService.class);
				auto.UpdateTimerStatus(retvale2);				
			}
		});

		d.show();
		return retvale;
	}

	/**
	 * The manual picker offers 1, 2, 5, 10 and 15 minutes and returns retvale the same way, before
	 * the user picks.
	 */
	public static int ShowDowalogMain(final Context context) {
		final Dialog d = new Dialog(context);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.manualdialogm);

		ImageView one = (ImageView) d.findViewById(R.id.imageView1);
		ImageView two = (ImageView) d.findViewById(R.id.ImageView05);
		ImageView five = (ImageView) d.findViewById(R.id.ImageView04);
		ImageView ten = (ImageView) d.findViewById(R.id.ImageViewtem);
		ImageView fifteen = (ImageView) d.findViewById(R.id.ImageView03);

		one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				// The stored value is reused for both the alarm interval and mainScreen's label,
				// so the two stay in step.
				retvale = 1;
				cancellInternet(context, BackGroundTester.class);
				runTimmer(retvale, context, BackGroundTester.class);
				mainScreen.UpdateMianTimer(retvale);
			}
		});
		two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale = 2;
				cancellInternet(context, BackGroundTester.class);
				runTimmer(retvale, context, BackGroundTester.class);
				mainScreen.UpdateMianTimer(retvale);
			}
		});
		five.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale = 5;
				cancellInternet(context, BackGroundTester.class);
				runTimmer(retvale, context, BackGroundTester.class);
				mainScreen.UpdateMianTimer(retvale);
			}
		});
		ten.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale = 10;
				cancellInternet(context, BackGroundTester.class);
				runTimmer(retvale, context, BackGroundTester.class);
				mainScreen.UpdateMianTimer(retvale);
			}
		});
		fifteen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				retvale = 15;
				cancellInternet(context, BackGroundTester.class);
				runTimmer(retvale, context, BackGroundTester.class);
				mainScreen.UpdateMianTimer(retvale);
			}
		});

		d.show();
		return retvale;
	}
}
