package pelritor.got.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class MainActivity extends FragmentActivity {

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ScreensAdapter(getSupportFragmentManager()));
	}

	class ScreensAdapter extends FragmentPagerAdapter {

		public ScreensAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new mainScreen();
			}
			if (position == 1) {
				return new auto();
			}
			// Any position other than 0 or 1 gives the status screen; the tests reach it at
			// position 2.
			return new status();
		}

		@Override
		public int getCount() {
			// Must match the branches in getItem, so positions stay 0 to 2.
			return 3;
		}
	}
}
