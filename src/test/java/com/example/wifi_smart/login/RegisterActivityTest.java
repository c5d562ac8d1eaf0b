/*
 * Tests registration by phone and by e-mail against the test server, and the screen's check on
 * each field. The screen checks a field when focus leaves it, so the helpers move focus by hand
 * and then wait for the server's answer on the name before going on. The e-mail test points
 * UdpIpPort.SERVICE_PORT at a silent socket and afterwards back at server.getPort().
 */
package com.example.wifi_smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.com.landerix.UdpIpPort;

import com.example.wifi_smart.AppTestBase;
import com.example.wifi_smart.R;
import com.example.wifi_smart.WIFIConnectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.DatagramSocket;

public class RegisterActivityTest extends AppTestBase {

	/** Focus passes from a field to the next, as when the user moves on: the field's check runs. */
	private static void leave(RegisterActivity register, int field, int next) {
		register.findViewById(field).requestFocus();
		// Focus must be on the field first, so that moving it to next counts as leaving the field;
		// idle() then lets the main looper run what that set off.
		register.findViewById(next).requestFocus();
		idle();
	}

	/** Fills the fields and leaves the name's field, then waits until the server's answer on the name is in. */
	private static void fill(RegisterActivity register, String user, String name, String password) throws Exception {
		type(register, R.id.login_username, user);
		type(register, R.id.yonghu, name);
		type(register, R.id.login_password, password);
		// A one-element array lets the anonymous receiver count, because the locals it captures
		// must be effectively final.
		int[] answers = new int[1];
		BroadcastReceiver counter = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answers[0]++;
			}
		};
		// The receiver is registered before the field is left, so an early answer can't be missed;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from inside the app.
		app().registerReceiver(counter, new IntentFilter("USERNAME_OCCUPATION"), Context.RECEIVER_NOT_EXPORTED);
		leave(register, R.id.yonghu, R.id.login_password);
		waitFor("the name's check", () -> answers[0] > 0);
		// Unregistered here, so each later fill counts with a fresh receiver starting from zero.
		app().unregisterReceiver(counter);
		idle();
	}

	@Test
	public void registersByPhoneWithTheSmsCodeAndTheAccountLogsIn() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class, null);
		// The spaces around each value check that the screen trims them: the SMS goes to
		// 13900000011, and dave_11 later logs in with secret11.
		fill(register, " 13900000011", "dave_11 ", " secret11");
		click(register, R.id.get_identify_code);
		waitForMessage("验证码发送成功！");
		waitFor("the SMS", () -> printedLast("SMS to 13900000011: your code is (\\d{4})") != null);
		// The code button counts down from 60 seconds and can't be clicked in the meantime.
		waitFor("the countdown", () -> text(register, R.id.get_identify_code).startsWith("60秒后获取验证码"));
		assertTrue(!register.findViewById(R.id.get_identify_code).isClickable());

		click(register, R.id.agreement_checkBox);
		type(register, R.id.identify_code, "0000");
		click(register, R.id.reg_btn_dd);
		waitForMessage("验证码不匹配!");
		// The progress message must not appear for a wrong code, nor after the success below.
		assertFalse(messages(true).contains("正在注册请稍等...."));
		type(register, R.id.identify_code, printedLast("SMS to 13900000011: your code is (\\d{4})"));
		click(register, R.id.reg_btn_dd);
		waitForMessage("手机注册成功！");
		assertTrue(register.isFinishing());
		assertFalse(messages(true).contains("正在注册请稍等...."));

		LoginAciivity login = launch(LoginAciivity.class, null);
		LoginAciivityTest.login(login, "dave_11", "secret11");
		waitForScreen(login, WIFIConnectionActivity.class);
	}

	@Test
	public void registersByEmailAndTheAccountWaitsForActivation() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class, null);
		fill(register, "erin@mail.example", "erin_12", "secret12");
		assertEquals(View.GONE, register.findViewById(R.id.code_layout).getVisibility());
		click(register, R.id.agreement_checkBox);
		// A bound socket that never reads or replies, so the request goes unanswered and the
		// screen reports a timeout. try-with-resources closes it before the port is restored.
		try (DatagramSocket silent = new DatagramSocket()) {
			UdpIpPort.SERVICE_PORT = silent.getLocalPort();
			click(register, R.id.reg_btn_dd);
			waitForMessage("请求超时!");
		}
		UdpIpPort.SERVICE_PORT = server.getPort();
		click(register, R.id.reg_btn_dd);
		waitForMessage("邮箱注册成功!");
		// WifiServer.registerEmail prints the activation link; the link is never opened, so the
		// account stays inactive and the login below is refused.
		assertTrue(printedLast("mail to erin@mail.example: welcome erin_12, activate your account at (\\S+)") != null);

		LoginAciivity login = launch(LoginAciivity.class, null);
		LoginAciivityTest.login(login, "erin_12", "secret12");
		waitForMessage("邮箱未激活！");
	}

	@Test
	public void checksTheFieldsAndWhatIsTaken() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class, null);
		LoginAciivityTest.register(launch(LoginAciivity.class, null), "13900000013", "frank_13", "secret13");
		fill(register, "", "frank_14", "secret14");
		click(register, R.id.get_identify_code);
		waitForMessage("手机号码不能为空!");
		fill(register, "12345", "frank_14", "secret14");
		click(register, R.id.get_identify_code);
		waitForMessage("请输入正确的手机号码!");
		fill(register, "13900000014", "frank_14", "short");
		click(register, R.id.get_identify_code);
		waitForMessage("密码长度为6~32!");

		fill(register, "13900000014", "frank_13", "secret14");
		waitForMessage("用户名被占用!");
		// Leaving the phone field asks the server whether the number is taken: the first leave
		// passes 13900000014, and the second brings the registered 13900000013.
		leave(register, R.id.login_username, R.id.yonghu);
		type(register, R.id.login_username, "13900000013");
		leave(register, R.id.login_username, R.id.yonghu);
		waitForMessage("手机号码已被注册！");

		fill(register, "13900000014", "frank_14", "secret14");
		// A two-digit code is refused for its length before the agreement is checked; with four
		// digits, the unticked agreement is refused next.
		type(register, R.id.identify_code, "12");
		click(register, R.id.reg_btn_dd);
		waitForMessage("验证码为4位！");
		type(register, R.id.identify_code, "0000");
		click(register, R.id.reg_btn_dd);
		waitForMessage("请选择是否同意用户协议!");
	}

	@Test
	public void theAgreementCheckboxShowsTheAgreement() {
		RegisterActivity register = launch(RegisterActivity.class, null);
		click(register, R.id.agreement_checkBox);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户协议", shadowOf(dialog).getTitle().toString());
		assertEquals(register.getString(R.string.Register_Agreement), shadowOf(dialog).getMessage().toString());
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
