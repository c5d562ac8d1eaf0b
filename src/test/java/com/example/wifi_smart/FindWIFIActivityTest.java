/*
 * Drives the smart-connection screen. openFor scans the target network and a weaker one, opens the
 * main list, taps the target, picks smart connection in its dialog, and follows to the search
 * screen. The tests then change the scan results to move the signal. They check the percentage,
 * hint text and radar image that follow, and whether a shared password ends in an enabled
 * configuration or in the failure message.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Smart connection: the radar, the signal and its hints, the password fetched and the connection at 70%. */
public class FindWIFIActivityTest extends WifiTestBase {

	/** The device plays the alarm tone: half a second, ready at once. */
	@Before
	public void playableTone() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private FindWIFIActivity openFor(String ssid, String mac) throws Exception {
		scans(network(ssid, mac, "[WPA2-PSK-CCMP][ESS]", -80), network("Yard", "00:11:22:33:44:79", "[ESS]", -90));
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		waitForRow(main, ssid);
		clickRow(main, ssid);
		inDialog(R.id.no_smart_connection).performClick();
		return follow(main, FindWIFIActivity.class);
	}

	private static int radar(FindWIFIActivity find) {
		// Identifies the radar frame by the drawable resource it was created from, so a change of
		// id means the image has moved on.
		return shadowOf(((ImageView) find.findViewById(R.id.search_sing_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theRadarTurnsTheHintsFollowTheSignalAndAt70PercentItConnects() throws Exception {
		sharedByAnotherPhone("00:11:22:33:44:71", "Loft", "loftpass", 2);
		FindWIFIActivity find = openFor("Loft", "00:11:22:33:44:71");
		assertEquals("Loft", text(find, R.id.ssid_name));
		// leaving the screen and coming back plays the tone anew and releases the old player
		MediaPlayer tone = find.alarmMusic;
		find.onPause();
		find.onResume();
		// The player taken before the pause has reached END, so onPause released it; the one
		// onResume created is playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(find.alarmMusic).getState());
		// At -80 dBm the screen shows 30% with the too-far hint.
		waitFor("30%", () -> text(find, R.id.TextView04).equals("30%"));
		assertEquals("亲！你离路由太远了，请靠近路由！", text(find, R.id.state_mes));
		int first = radar(find);
		waitFor("the radar to turn", () -> radar(find) != first);

		scans(network("Loft", "00:11:22:33:44:71", "[WPA2-PSK-CCMP][ESS]", -60));
		// At -60 dBm it rises to 50% with the getting-closer hint.
		waitFor("50%", () -> text(find, R.id.TextView04).equals("50%"));
		assertEquals("亲！你离比较近了，请再靠近，马上就可以连接上wifi！", text(find, R.id.state_mes));

		// At -38 dBm the screen goes on to connect, using the password that the other phone shared
		// for this MAC.
		scans(network("Loft", "00:11:22:33:44:71", "[WPA2-PSK-CCMP][ESS]", -38));
		waitFor("Loft", () -> enabled("Loft") != null);
		assertEquals("\"loftpass\"", enabled("Loft").preSharedKey);
		connectedTo("Loft", "00:11:22:33:44:71");
		waitFor("success", () -> text(find, R.id.state_mes).equals("恭喜你，已经成功连接Loft"));
	}

	@Test
	public void saysWhenThePasswordCantBeHad() throws Exception {
		FindWIFIActivity find = openFor("Attic", "00:11:22:33:44:72");
		// At -125 dBm it shows 0%. The following -30 dBm scan is strong enough to try, but nothing
		// was shared for Attic, so the failure message follows.
		scans(network("Attic", "00:11:22:33:44:72", "[WPA2-PSK-CCMP][ESS]", -125));
		waitFor("0%", () -> text(find, R.id.TextView04).equals("0%"));
		assertEquals("亲！你离路由太远了，请靠近路由！", text(find, R.id.state_mes));
		scans(network("Attic", "00:11:22:33:44:72", "[WPA2-PSK-CCMP][ESS]", -30));
		waitFor("failure", () -> text(find, R.id.state_mes).equals("很可惜，获取WIFI密码错误或者主人已将WIFI密码更改！"));
	}
}
