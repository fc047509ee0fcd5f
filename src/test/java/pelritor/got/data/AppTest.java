package pelritor.got.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;

import netstatus.StatusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	MainActivity activity;
	StatusServer page;

	@Before
	public void setUp() throws IOException {
		// the app keeps its state in statics, which outlive one test
		Utills.status = false;
		dialogshow.retvale = 5;
		dialogshow.retvale2 = 5;
		// Each test starts with a page that answers "1"; useAsProxy routes the app's HTTP through
		// it.
		page = new StatusServer("1");
		page.useAsProxy();
	}

	@After
	public void tearDown() {
		// Paid tests set ISPayed to true, and statics outlive the test.
		Utills.ISPayed = false;
		// pageUp may have replaced the first server, so this stops the latest one.
		page.stop();
	}

	void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void pageUnreachable() {
		// The proxy properties still name the stopped port, so the app's fetch fails instead of
		// reaching a page.
		page.stop();
	}

	void pageUp() throws IOException {
		// A new server gets a new ephemeral port, so useAsProxy must run again.
		page = new StatusServer("1");
		page.useAsProxy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int image(ImageView view) {
		// This is the drawable resource id the ImageView was set from, compared against R.drawable
		// values.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	String read(String file) {
		return Utills.Read(file, activity).trim();
	}

	List<ScheduledAlarm> alarms() {
		return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	/** the one repeating alarm that is set, and the service it starts */
	ScheduledAlarm alarm(Class<?> service) {
		// This fails if no alarm or more than one alarm is scheduled.
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(service.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		return alarm;
	}

	/** starts the service as Android would, then waits for its CheckingStatus */
	void fire(Intent intent) throws Exception {
		// The class is taken from the intent, so one fire serves all three services.
		Class<? extends android.app.Service> service = Class.forName(intent.getComponent().getClassName())
				.asSubclass(android.app.Service.class);
		// Finishes queued main-looper work first, so the loop below only sees what the check
		// posts.
		idle();
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
		// The loop polls until the check posts to the main looper, at most 400 × 25 ms = 10 s,
		// then goes on regardless.
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		// Runs what the check posted, such as notifications and UI changes.
		idle();
	}

	void fire(ScheduledAlarm alarm) throws Exception {
		// The alarm's PendingIntent holds the intent Android would start.
		fire(shadowOf(alarm.operation).getSavedIntent());
	}

	List<Notification> notifications() {
		return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	Dialog pick(View opener, int choice) {
		opener.performClick();
		// The opener's click must have shown a dialog; the choice id is looked up inside it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		return dialog;
	}

	void showStatusScreen() {
		activity.pager.setCurrentItem(2);
		idle();
	}

	@Test
	public void launchOpensTheThreeScreens() {
		launch();
		assertNotNull(mainScreen.rootView.findViewById(R.id.imageButton1));
		assertNotNull(auto.rootView.findViewById(R.id.onoff));
		assertEquals(R.drawable.start, image(mainScreen.toggleButton));
		showStatusScreen();
		assertNotNull(status.rootView.findViewById(R.id.ImageView0logo));
		assertEquals(R.drawable.nobutton2, image(status.dataConnected));
	}

	@Test
	public void manualTrackingTurnsOnAndOff() {
		launch();
		// the interval an earlier run saved, with the dialog's choice back at its default
		Utills.Write("10", Utills.ManulTrackingFile, activity);
		mainScreen.toggleButton.performClick();
		assertEquals("on", read(Utills.ManulTrackingBS));
		// While on, the file holds "off" followed by the minutes; when turned off it goes back to
		// the bare number.
		assertEquals("off10", read(Utills.ManulTrackingFile));
		assertEquals(R.drawable.stop, image(mainScreen.toggleButton));
		assertEquals(R.drawable.ontext, image(mainScreen.statusText));
		assertEquals(View.VISIBLE, mainScreen.timerLabel.getVisibility());
		// 10 minutes × 60000 ms = 600000 ms.
		assertEquals(10 * 60000, alarm(BackGroundTester.class).interval);

		mainScreen.toggleButton.performClick();
		assertEquals("of", read(Utills.ManulTrackingBS));
		assertEquals("10", read(Utills.ManulTrackingFile));
		assertEquals(R.drawable.start, image(mainScreen.toggleButton));
		assertEquals(R.drawable.offtxt, image(mainScreen.statusText));
		assertEquals(View.GONE, mainScreen.timerLabel.getVisibility());
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void manualIntervalDialogReschedulesTheCheck() {
		launch();
		mainScreen.toggleButton.performClick();
		Dialog dialog = pick(mainScreen.timerLabel, R.id.ImageViewtem);
		assertFalse(dialog.isShowing());
		assertEquals(R.drawable.tenmintxt, image(mainScreen.timerLabel));
		assertEquals("off10", read(Utills.ManulTrackingFile));
		assertEquals(10 * 60000, alarm(BackGroundTester.class).interval);
	}

	@Test
	public void manualCheckAlertsOnceThePageAnswersAndItsTapOpensMainActivity() throws Exception {
		launch();
		mainScreen.toggleButton.performClick();
		pageUnreachable();
		fire(alarm(BackGroundTester.class));
		// While the page is unreachable, the manual check stays silent, stays on and keeps its
		// alarm.
		assertTrue(notifications().isEmpty());
		assertEquals("on", read(Utills.ManulTrackingBS));
		alarm(BackGroundTester.class);

		pageUp();
		fire(alarm(BackGroundTester.class));
		Notification notification = notifications().get(0);
		assertEquals("Internet Available", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());
		// Once the page answers, the alarm is cancelled and tracking turns off.
		assertTrue(alarms().isEmpty());
		assertEquals("of", read(Utills.ManulTrackingBS));
		assertEquals(R.drawable.start, image(mainScreen.toggleButton));
		assertTrue(Utills.status);

		notification.contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void unpaidAutoScreenOffersTheBuyDialog() {
		launch();
		auto.rootView.findViewById(R.id.onoff).performClick();
		assertTrue(alarms().isEmpty());
		// When unpaid, the click schedules nothing and AutoTrackingBS stays empty.
		assertEquals("", read(Utills.AutoTrackingBS));
		// The same id names the opener on the auto screen and the button inside the dialog.
		Dialog buy = pick(auto.rootView.findViewById(R.id.ImageView04), R.id.ImageView04);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(buy.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market link names the paid app's package.
		assertEquals("market://details?id=pelritor.got.datapro", market.getDataString());
	}

	@Test
	public void paidAutoTrackingTurnsOnAndOff() {
		Utills.ISPayed = true;
		launch();
		View onoff = auto.rootView.findViewById(R.id.onoff);
		onoff.performClick();
		assertEquals("on", read(Utills.AutoTrackingBS));
		// Auto tracking starts with a 15-minute interval: 15 × 60000 = 900000 ms.
		assertEquals("off15", read(Utills.autoTrackingFile));
		assertEquals(R.drawable.stop, image((ImageView) onoff));
		assertEquals(R.drawable.ontext, image((ImageView) auto.rootView.findViewById(R.id.onofftext)));
		assertEquals(15 * 60000, alarm(automaticService.class).interval);

		onoff.performClick();
		assertEquals("of", read(Utills.AutoTrackingBS));
		assertEquals("15", read(Utills.autoTrackingFile));
		assertEquals(R.drawable.start, image((ImageView) onoff));
		assertTrue(alarms().isEmpty());
		// When paid, no buy dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void autoCheckAlertsOnlyWhileThePageIsUnreachable() throws Exception {
		Utills.ISPayed = true;
		launch();
		auto.rootView.findViewById(R.id.onoff).performClick();
		ScheduledAlarm alarm = alarm(automaticService.class);
		fire(alarm);
		// The page answers "1", so the auto check does not notify.
		assertTrue(notifications().isEmpty());

		pageUnreachable();
		fire(alarm);
		String text = notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.trim().startsWith("Internet Not Available"));
	}

	@Test
	public void autoIntervalDialogShowsStoresAndReschedulesTheChoice() {
		Utills.ISPayed = true;
		launch();
		auto.rootView.findViewById(R.id.onoff).performClick();
		pick(auto.statusTime, R.id.ImageView05);
		assertEquals(R.drawable.thirtymintxt, image(auto.statusTime));
		assertEquals("off30", read(Utills.autoTrackingFile));
		assertEquals(30 * 60000, alarm(automaticService.class).interval);
		// ImageView01 selects 120 minutes.
		pick(auto.statusTime, R.id.ImageView01);
		assertEquals(R.drawable.twolhrtxt, image(auto.statusTime));
		assertEquals("off120", read(Utills.autoTrackingFile));
	}

	@Test
	public void statusScreenShowsBackgroundCheckAndConnectionOnEachRefresh() {
		launch();
		showStatusScreen();
		assertEquals(R.drawable.nobutton2, image(status.bacrunner));
		assertEquals(R.drawable.signal_strength_bar_1, image(status.typeLogo));
		assertEquals(UpdaterInterface.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		Utills.Write("on", Utills.AutoTrackingBS, activity);
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// This moves the main-looper clock 13 s; the asserts expect a status refresh within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
		assertEquals(R.drawable.yesbutton2, image(status.bacrunner));
		assertEquals(R.drawable.free_wifi_santanvalley, image(status.typeLogo));
		assertNotNull(shadowOf(activity).getNextStartedService());

		// a Wi-Fi-only tablet has no mobile network at all
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
		assertEquals(View.GONE, status.typeLogo.getVisibility());

		// leaving the screen ends its refresh
		activity.pager.setCurrentItem(0);
		idle();
		// Clearing first means only a service started after leaving the screen would count.
		shadowOf(activity).clearStartedServices();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void statusUpdateFollowsThePage() throws Exception {
		launch();
		showStatusScreen();
		// Runs the UpdaterInterface the status screen started; Utills.status follows the page.
		fire(shadowOf(activity).getNextStartedService());
		assertTrue(Utills.status);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
		assertEquals(R.drawable.yesbutton2, image(status.dataConnected));

		pageUnreachable();
		fire(shadowOf(activity).getNextStartedService());
		assertFalse(Utills.status);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
		assertEquals(R.drawable.nobutton2, image(status.dataConnected));
	}

	@Test
	public void eachClickReachesTheAdStandIn() {
		launch();
		int before = ShadowLog.getLogsForTag("Prm").size();
		mainScreen.toggleButton.performClick();
		auto.rootView.findViewById(R.id.onoff).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Prm");
		// The two clicks log 8 lines under Prm; the offsets count from the first of them.
		assertEquals(before + 8, logs.size());
		assertEquals("runAppWall", logs.get(before + 1).msg);
		assertEquals("runOverlayAd", logs.get(before + 2).msg);
		assertEquals("runRichMediaInterstitialAd", logs.get(before + 3).msg);
	}
}
