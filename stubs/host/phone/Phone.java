// Phone stand-in: the game's launcher under Robolectric on a 768x512 landscape screen (robolectric.properties),
// with the ad server stand-in, played from commands typed on standard input, one a line:
//   tap X Y | drag X1 Y1 X2 Y2 | back | wait S | quit      (screen pixels, 0,0 at the top left)
// After each command it runs about a second of frames and prints the screen, the texts drawn on it, any new
// Toast and any activity started; a started AdActivity is opened over the game, and takes the taps and the
// back key until it closes. Run it with stubs/phone.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.norrelio.bow.BowGame;
import com.norrelio.bow.MainActivity;
import com.norrelio.bow.prefs.SaveData;
import com.talsavia.AdActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	private MainActivity game;
	private final Deque<Activity> ads = new ArrayDeque<Activity>();
	private Toast lastToast;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Phone.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		AdServer server = new AdServer();
		System.setProperty("com.talsavia.baseUrl", server.url());
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		frames(1);
		report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			String[] w = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			// Input goes only to the front activity's own window, so an alert dialog shown over it
			// never gets taps, as it would on a phone.
			Activity front = ads.isEmpty() ? game : ads.peek();
			if (w[0].equals("tap") && w.length == 3) {
				touch(front, MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(front, MotionEvent.ACTION_UP, w[1], w[2]);
			} else if (w[0].equals("drag") && w.length == 5) {
				touch(front, MotionEvent.ACTION_DOWN, w[1], w[2]);
				for (int i = 1; i <= 10; i++) {
					frames(0.016);
					touch(front, i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, lerp(w[1], w[3], i), lerp(w[2], w[4], i));
				}
			} else if (w[0].equals("back")) {
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				frames(0.1);
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (w[0].equals("wait") && w.length == 2) {
				frames(Double.parseDouble(w[1]));
			} else {
				System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | back | wait S | quit");
			}
			frames(1);
			report();
		}
		server.stop();
	}

	private static String lerp(String from, String to, int step) {
		float a = Float.parseFloat(from), b = Float.parseFloat(to);
		return String.valueOf(a + (b - a) * step / 10);
	}

	private static void touch(Activity activity, int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
	}

	/** Runs frames at the pace of real time, so that the ad requests' threads answer in step with them. */
	private static void frames(double seconds) throws InterruptedException {
		long start = System.nanoTime();
		for (long done = 0; done < seconds * 1000; done += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(Math.max(0, done + 50 - (System.nanoTime() - start) / 1000000));
		}
	}

	private void report() {
		System.out.println("screen: " + ((BowGame) game.getApplicationListener()).getScreen().getClass().getSimpleName());
		System.out.println("texts: " + String.join(" | ", BitmapFont.getFrameTexts()));
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("background: " + SaveData.getInstance().getSavedLevel());
		for (Activity from : new ArrayList<Activity>(ads)) {
			if (from.isFinishing()) {
				System.out.println("ad closed");
				ads.remove(from);
			}
		}
		List<Activity> froms = new ArrayList<Activity>(ads);
		froms.add(game);
		for (Activity from : froms) {
			for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null;) {
				// Other activities are only printed here; a phone would open them.
				if (started.getComponent() == null || !started.getComponent().getClassName().equals(AdActivity.class.getName())) {
					System.out.println("started: " + started.getAction() + " " + started.getData());
					continue;
				}
				// An ad opens here, after the command's frames, not at once when it is started as
				// on a phone.
				Activity ad = Robolectric.buildActivity(AdActivity.class, started).setup().get();
				ads.push(ad);
				System.out.println("ad opened: AdActivity " + started.getStringExtra("com.talsavia.adType"));
				View layout = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
				if (layout instanceof ViewGroup && ((ViewGroup) layout).getChildAt(0) instanceof WebView) {
					ShadowWebView page = shadowOf((WebView) ((ViewGroup) layout).getChildAt(0));
					String shown = page.getLastLoadDataWithBaseURL() != null ? page.getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim() : page.getLastLoadedUrl();
					System.out.println("ad page: " + shown.replaceAll("\\s+", " ") + (((ViewGroup) layout).getChildCount() > 1 ? " [close button at its top right]" : ""));
				}
				AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				if (alert != null && alert.isShowing()) {
					System.out.println("alert: " + shadowOf(alert).getTitle() + " [" + alert.getButton(DialogInterface.BUTTON_POSITIVE).getText()
							+ "] [" + alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
				}
			}
		}
	}
}
