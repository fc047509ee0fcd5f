package pelritor.got.data;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BackGroundTester extends Service {

	/**
	 * CheckingStatus tells the checks apart by how many Contexts it gets: one
	 * for the manual check, two for the auto check, three for the updater
	 */
	Context[] checkWith() {
		return new Context[] { this };
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start runs a new CheckingStatus; subclasses change only the Contexts passed, which
		// selects the kind of check.
		new CheckingStatus().execute(checkWith());
		return super.onStartCommand(intent, flags, startId);
	}
}
