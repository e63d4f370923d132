package jp.garlevio.monmonserver.MsFolderNoteFree;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app under Robolectric with the launcher intent, as Android would,
 * and prints what the first screen shows. Run with: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// the host's part: a signed-in Google account, the Docs stand-in holding one document;
		// the market stand-in answers on its own
		Host.docs().add("Shopping", "milk\neggs");
		Activity activity = Screen.launch().get();
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.print(Screen.text(activity.getWindow().getDecorView()));
	}
}
