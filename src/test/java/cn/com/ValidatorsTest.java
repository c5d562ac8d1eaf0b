/*
 * Pins down the behaviour of the validator, hash and string helpers with fixed examples at the
 * edges of each pattern.
 */
package cn.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.ralsanix.MD5;
import cn.com.ralsanix.StringUtils;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.ValidatorUtils;

import org.junit.Test;

/** The rules the login, registration and recovery screens check their fields with. */
public class ValidatorsTest {

	@Test
	public void safeCharactersAreLettersDigitsAndUnderscoreDashDotAt() {
		assertTrue(ValidatorUtils.isSafetyChar("a.b-c_d@E9"));
		assertFalse(ValidatorUtils.isSafetyChar("a b"));
		// Chinese characters fail the plain check but pass isSafetyChineseChar below.
		assertFalse(ValidatorUtils.isSafetyChar("密码"));
		assertFalse(ValidatorUtils.isSafetyChar(""));
		assertTrue(ValidatorUtils.isSafetyChineseChar("张三_01"));
		assertFalse(ValidatorUtils.isSafetyChineseChar("张三!"));
	}

	@Test
	public void mobileNumbersAndEmails() {
		assertTrue(ValidatorUtils.isMobileNO("13800138000"));
		// Ten digits, a leading 2, and a second digit of 2 each break the rule of 1, then 3 to 9,
		// then nine more digits.
		assertFalse(ValidatorUtils.isMobileNO("1380013800"));
		assertFalse(ValidatorUtils.isMobileNO("23800138000"));
		assertFalse(ValidatorUtils.isMobileNO("12800138000"));
		assertTrue(ValidatorUtils.validPhone("13800138000", "0"));
		assertFalse(ValidatorUtils.validPhone("138-0013-8000", "0"));
		// Plus signs and several dotted domain labels are allowed; a domain without a dot, or a
		// space in the local part, is not.
		assertTrue(ValidatorUtils.validEmail("li.lei+wifi@mail.example.cn", null));
		assertFalse(ValidatorUtils.validEmail("li.lei@mail", null));
		assertFalse(ValidatorUtils.validEmail("li lei@mail.example", null));
	}

	@Test
	public void md5IsThirtyTwoLowercaseHexOfTheUtf8Bytes() {
		// The expected digests are lowercase and 32 characters long, keeping the leading zero of
		// each byte.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.GetMD5Code(""));
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", MD5.GetMD5Code("secret"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.GetMD5Code("123456"));
	}

	@Test
	public void ssidsLoseTheirQuotesAndSessionIdsHaveFourCharacters() {
		assertEquals("Home", StringUtils.trimMao("\"Home\""));
		assertEquals("<unknown ssid>", StringUtils.trimMao("<unknown ssid>"));
		assertEquals("", StringUtils.myTrim(null));
		assertTrue(StringUtils.isBlank("  "));
		for (int i = 0; i < 100; i++) {
			// The byte length is checked, not the character count, because the id fills a
			// four-byte header field.
			assertEquals(4, Tools.getRandomNumber().getBytes().length);
		}
	}
}
