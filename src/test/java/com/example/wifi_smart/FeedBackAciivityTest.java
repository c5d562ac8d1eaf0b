/*
 * Tests the feedback form: a valid entry reaches the server, which prints the contact in
 * parentheses before the text, while empty or over-long content and an over-long contact are
 * refused with their messages.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeedBackAciivityTest extends AppTestBase {

	@Test
	public void sendsTheFeedbackToTheServer() throws Exception {
		FeedBackAciivity feedback = launch(FeedBackAciivity.class, null);
		type(feedback, R.id.feedback_content, "连接很快，谢谢！");
		type(feedback, R.id.contact_information, "13600000031");
		click(feedback, R.id.save);
		waitForMessage("反馈意见成功！");
		assertTrue(printed.toString("UTF-8").contains("(13600000031): 连接很快，谢谢！"));
	}

	@Test
	public void refusesEmptyOrTooLongFeedbackAndContact() throws Exception {
		FeedBackAciivity feedback = launch(FeedBackAciivity.class, null);
		click(feedback, R.id.save);
		waitForMessage("请输入你的宝贵意见!");
		// 901 characters, one more than the 900 the message names.
		type(feedback, R.id.feedback_content, new String(new char[901]).replace('\0', '意'));
		click(feedback, R.id.save);
		waitForMessage("反馈内容不能大于900个字符!");
		type(feedback, R.id.feedback_content, "好");
		// The contact is 14 characters, well under 32, yet the refusal is still expected, so the
		// limit is not counted in characters.
		type(feedback, R.id.contact_information, "电话一三六零零零零零零三一号");
		click(feedback, R.id.save);
		waitForMessage("请联系方式不能大于32个字符!");
	}
}
