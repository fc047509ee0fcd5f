package pelritor.got.data;

import android.content.Context;

public class automaticService extends BackGroundTester {

	@Override
	Context[] checkWith() {
		// Two entries select the auto check, which the auto screen's alarm starts.
		return new Context[] { this, this };
	}
}
