/*
 * Drives the forgotten-password screen against the test server: recovery by phone with an SMS
 * code, recovery by e-mail when the name and the address belong together, and the screen's input
 * checks. Each step waits for the message it expects.
 */
package com.example.wifi_smart.login;

import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.landerix.RegisterBean;
import cn.com.quavavex.SendEmailRegisterInformationCmd;

import com.example.wifi_smart.AppTestBase;
import com.example.wifi_smart.R;
import com.example.wifi_smart.WIFIConnectionActivity;

import org.junit.Test;

public class ForGetPwAciivityTest extends AppTestBase {

	@Test
	public void recoversByPhoneSoOnlyTheNewPasswordLogsIn() throws Exception {
		LoginAciivity login = launch(LoginAciivity.class, null);
		// The account is made with the old password first, so the end of the test can show that
		// the old password no longer works.
		LoginAciivityTest.register(login, "13700000021", "grace_21", "oldpass21");
		ForGetPwAciivity forget = launch(ForGetPwAciivity.class, null);
		type(forget, R.id.mobileemaila, "13700000021");
		click(forget, R.id.sendyzm);
		waitForMessage("验证码发送成功！");
		// The code is read from the line that WifiServer.sendCode prints in place of a real SMS.
		String code = printedLast("SMS to 13700000021: your code is (\\d{4})");
		// Any four digits other than the real code are wrong: 1234, or 4321 when the server
		// happened to pick 1234.
		type(forget, R.id.yzm, code.equals("1234") ? "4321" : "1234");
		type(forget, R.id.newpassworda, "newpass21");
		type(forget, R.id.newpassword2a, "newpass21");
		click(forget, R.id.okbut);
		waitForMessage("验证码不匹配！");
		type(forget, R.id.yzm, code);
		click(forget, R.id.okbut);
		waitForMessage("操作成功！");
		assertTrue(forget.isFinishing());

		LoginAciivityTest.login(login, "grace_21", "oldpass21");
		waitForMessage("用户名或密码错误！");
		LoginAciivityTest.login(login, "grace_21", "newpass21");
		waitForScreen(login, WIFIConnectionActivity.class);
	}

	@Test
	public void recoversByEmailOnlyWhenNameAndAddressBelongTogether() throws Exception {
		ForGetPwAciivity forget = launch(ForGetPwAciivity.class, null);
		RegisterBean bean = new RegisterBean();
		bean.setUserName("heidi@mail.example");
		bean.setYonghu("heidi_22");
		bean.setPassword("secret22");
		// run() on this thread, so the account exists before the screen is used.
		new SendEmailRegisterInformationCmd(forget, bean).run();

		type(forget, R.id.mobileemaila, "heidi@mail.example");
		// Typing an address shows the user-name field that e-mail recovery needs.
		assertTrue(forget.findViewById(R.id.email_Layout).getVisibility() == View.VISIBLE);
		type(forget, R.id.usernamea, "ivan_22");
		click(forget, R.id.okbut);
		waitForMessage("用户名和邮箱不匹配！");
		type(forget, R.id.usernamea, "heidi_22");
		click(forget, R.id.okbut);
		waitForMessage("发送成功，请在邮件中查收信息！");
		// WifiServer.recoverByEmail prints the new password instead of mailing it; the test only
		// checks that such a line appears.
		assertTrue(printedLast("mail to heidi@mail.example: heidi_22, your new password is (\\w+)") != null);
	}

	@Test
	public void refusesBadInput() throws Exception {
		ForGetPwAciivity forget = launch(ForGetPwAciivity.class, null);
		click(forget, R.id.okbut);
		waitForMessage("请输入手机号码或者邮箱!");
		type(forget, R.id.mobileemaila, "heidi@mail");
		click(forget, R.id.okbut);
		waitForMessage("请输入合法的邮箱!");
		type(forget, R.id.mobileemaila, "1370000");
		click(forget, R.id.sendyzm);
		waitForMessage("请输入合法的手机号码!");
		type(forget, R.id.mobileemaila, "13700000023");
		type(forget, R.id.newpassworda, "newpass23");
		type(forget, R.id.newpassword2a, "newpass24");
		click(forget, R.id.okbut);
		waitForMessage("两次输入密码不一致!");
	}
}
