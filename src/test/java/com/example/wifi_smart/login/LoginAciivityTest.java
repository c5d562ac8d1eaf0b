/*
 * Tests the login screen: reaching it from the main screen's menu, remembering the user, refusing
 * bad input, and telling a wrong password apart from an unreachable server. register and login are
 * shared with the other login tests, which use them to make accounts and sign in the way the app
 * does.
 */
package com.example.wifi_smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cn.com.landerix.RegisterBean;
import cn.com.landerix.UdpIpPort;
import cn.com.prirarel.SharePreferenceUtil;
import cn.com.quavavex.SendPhoneRegisterInformationCmd;
import cn.com.ralsanix.MD5;

import com.example.wifi_smart.AppTestBase;
import com.example.wifi_smart.R;
import com.example.wifi_smart.WIFIConnectionActivity;

import org.junit.Test;

public class LoginAciivityTest extends AppTestBase {

	/** An account made as the app's phone registration makes it. */
	static void register(LoginAciivity context, String phone, String name, String password) {
		RegisterBean bean = new RegisterBean();
		bean.setUserName(phone);
		bean.setYonghu(name);
		// The password is hashed with the app's MD5 before it is sent, because WifiServer.login
		// compares MD5 hex strings, ignoring case.
		bean.setPassword(MD5.GetMD5Code(password));
		new SendPhoneRegisterInformationCmd(context, bean).run();
	}

	static void login(LoginAciivity login, String name, String password) {
		type(login, R.id.user_name, name);
		type(login, R.id.user_pw, password);
		click(login, R.id.login_btn);
	}

	@Test
	public void logsInTwiceFromTheMenuAndTheMainScreenComesBackEachTime() throws Exception {
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		click(main, R.id.login_and_reg);
		LoginAciivity first = follow(main, LoginAciivity.class);
		register(first, "13800000001", "alice_01", "secret1");
		login(first, "alice_01", "secret1");
		// assertSame shows that the existing main screen comes back, not a new one.
		assertSame(main, waitForScreen(first, WIFIConnectionActivity.class));
		assertEquals("alice_01", SharePreferenceUtil.getInstance(app()).getName());
		// The preferences keep the plain password, not its hash.
		assertEquals("secret1", SharePreferenceUtil.getInstance(app()).getPasswd());
		assertEquals("你好！alice_01", text(main, R.id.login_name_show));

		click(main, R.id.login_and_reg);
		LoginAciivity second = follow(main, LoginAciivity.class);
		// The second login screen is filled in from what was remembered, so the button alone logs
		// in.
		assertEquals("alice_01", text(second, R.id.user_name));
		click(second, R.id.login_btn);
		assertSame(main, waitForScreen(second, WIFIConnectionActivity.class));

		// exit: back twice closes every screen
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing() && first.isFinishing() && second.isFinishing() && welcome.isFinishing());
	}

	@Test
	public void refusesEmptyFieldsAndBadCharacters() throws Exception {
		LoginAciivity login = launch(LoginAciivity.class, null);
		login(login, "", "");
		waitForMessage("请输入用户名！");
		login(login, "bob", " ");
		waitForMessage("请输入用户密码!");
		login(login, "bob smith", "secret1");
		waitForMessage("用户名只能包涵[a~zA~Z0~9_-.@]和汉字!");
		login(login, "鲍勃", "秘密123");
		waitForMessage("密码只能包涵[a~zA~Z0~9_-.@]字符!");
	}

	@Test
	public void saysWhenThePasswordIsWrongOrTheServerIsSilent() throws Exception {
		LoginAciivity login = launch(LoginAciivity.class, null);
		register(login, "13800000002", "carol_02", "secret2");
		login(login, "carol_02", "secret3");
		waitForMessage("用户名或密码错误！");
		login(login, "nobody_02", "secret2");
		// waitForMessage could match the first refusal again, so the count of that message must
		// reach two.
		waitFor("second refusal", () -> messages().stream().filter("用户名或密码错误！"::equals).count() == 2);

		// Port 9 is the discard port, so nothing replies and the login ends in the network
		// message.
		UdpIpPort.SERVICE_PORT = 9;
		login(login, "carol_02", "secret2");
		waitForMessage("请检查网络！");
	}
}
