package pelritor.got.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import netstatus.StatusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: Robolectric is its host here. The status page stand-in is
 * brought up, MainActivity is launched, each screen is shown in turn and what
 * it shows is printed. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StatusServer page = new StatusServer("1");
		page.useAsProxy();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		show("mainScreen", mainScreen.rootView);
		show("auto", auto.rootView);
		activity.pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not run started services by itself, so the updater is built and started
		// here.
		Robolectric.buildService(UpdaterInterface.class, shadowOf(activity).getNextStartedService())
				.create().startCommand(0, 1);
		// The loop polls until the check sets Utills.status, at most 200 × 50 ms = 10 s, idling
		// each time to deliver its result.
		for (int i = 0; i < 200 && !Utills.status; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The 13 s let the status screen refresh with the new state before it is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		show("status", status.rootView);
		page.stop();
	}

	static void show(String screen, View root) {
		System.out.println("== " + screen);
		// The casts assume the root is a ViewGroup whose children are all ImageViews; any other
		// layout throws ClassCastException.
		ViewGroup group = (ViewGroup) root;
		for (int i = 0; i < group.getChildCount(); i++) {
			ImageView view = (ImageView) group.getChildAt(i);
			// "-" marks an ImageView with no drawable.
			String image = view.getDrawable() == null ? "-" : root.getResources().getResourceEntryName(
					shadowOf(view.getDrawable()).getCreatedFromResId());
			System.out.println(root.getResources().getResourceEntryName(view.getId()) + ": " + image
					+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		}
	}
}
