/*
 * Builds request packets with the real encoders and checks bytes at fixed offsets, then feeds
 * hand-made reply buffers to the parsers. Each packet is the 32-byte header followed by TLVs made
 * of a 2-byte tag, a 2-byte length and the value. The header len field gives the number of bytes
 * after the header.
 */
package cn.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.com.bravavo.ParseAppVersionUpdate;
import cn.com.bravavo.ParseSharePWList;
import cn.com.bravavo.ParseTLV;
import cn.com.landerix.APPUpdateBean;
import cn.com.landerix.HeadMessageBean;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.SearchSharePWListBean;
import cn.com.landerix.SharePWBean;
import cn.com.quavavex.Packet;
import cn.com.talvero.PackageGetSharePW;
import cn.com.talvero.PackageGetSharePWList;
import cn.com.talvero.PackageHead;
import cn.com.talvero.PackageSendSharePW;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The packets as the app builds and parses them: the 32-byte header, then TLVs. */
public class ProtocolTest {

	/**
	 * Every field is set by hand, including oui "com", because HeadMessageBean has none of
	 * PacketHeadTlvBean's defaults.
	 */
	private static PackageHead head(int len) {
		HeadMessageBean head = new HeadMessageBean();
		head.setMac("11:22:33:44:55:55");
		head.setOui("com");
		head.setType(0xC3);
		head.setSessionId("4821");
		head.setIp("192.168.1.100");
		head.setProt(8002);
		head.setSplitFalg((short) 1);
		head.setSplitNumber(1562);
		head.setLen((short) len);
		return new PackageHead(head);
	}

	private static byte[] bytes(byte[] from, int at, int len) {
		return Arrays.copyOfRange(from, at, at + len);
	}

	private static byte[] padded(String text, int len) {
		// copyOf pads with zeros, matching the zero-filled 32-byte text fields.
		return Arrays.copyOf(text.getBytes(), len);
	}

	@Test
	public void theHeaderPutsEachFieldAtItsOffsetAndReadsBack() {
		PacketHeadTlvBean head = new PacketHeadTlvBean();
		head.setType(0xB8);
		head.setMac("0a:1b:2c:3d:4e:ff");
		head.setSessionId("7305");
		head.setLen(0x8001);
		// Eight extra zero bytes act as a payload, so the parser should return a TLV buffer of 40
		// - 32 = 8 bytes.
		byte[] buffer = Arrays.copyOf(Packet.GetMessgeHeadToByte(head), 40);
		assertArrayEquals(new byte[] { 0, (byte) 0xB8, 'c', 'o', 'm', 0x0a, 0x1b, 0x2c, 0x3d, 0x4e, (byte) 0xff, '7', '3', '0', '5' },
				bytes(buffer, 0, 15));
		// len 0x8001 was cast to a negative short, yet it lands as 0x80, 0x01 at offsets 26 and
		// 27.
		assertArrayEquals(new byte[] { (byte) 0x80, 1 }, bytes(buffer, 26, 2));

		PacketBean packet = Packet.GetMessgeHeadAndTLV(buffer);
		assertEquals("7305", packet.getPacketHeadBean().getSessionId());
		assertEquals("0a:1b:2c:3d:4e:ff", packet.getPacketHeadBean().getMac());
		assertEquals("0.0.0.0", packet.getPacketHeadBean().getIp());
		assertEquals(8, packet.getTlvBuffer().length);
		assertArrayEquals(packageHeadBytes(), head(0).packageAllItem());
	}

	private static byte[] packageHeadBytes() {
		byte[] expected = new byte[32];
		System.arraycopy(new byte[] { 0, (byte) 0xC3, 'c', 'o', 'm', 0x11, 0x22, 0x33, 0x44, 0x55, 0x55, '4', '8', '2', '1',
				(byte) 192, (byte) 168, 1, 100, 0x1f, 0x42, 1, 0, 0, 0x06, 0x1a }, 0, expected, 0, 26);
		return expected;
	}

	@Test
	public void theSharePacketCarriesMacSsidPasswordAndType() {
		SharePWBean bean = new SharePWBean();
		bean.setDeviceMac("00:11:22:33:44:01");
		bean.setDeviecSsid("Cafe");
		bean.setDevicePW("Tq1pB0Yk6kQx9m4aXW3o0g==");
		bean.setType(3);
		// 75 = 4 tag and length bytes + 6 mac + 32 SSID + 32 password + 1 type. The TLV length
		// field holds 71, which is 75 without its own 4 bytes.
		byte[] packet = new PackageSendSharePW(head(75), bean).groupSendMassage();
		assertEquals(32 + 75, packet.length);
		assertArrayEquals(new byte[] { 0x02, 0x28, 0, 71, 0, 0x11, 0x22, 0x33, 0x44, 0x01 }, bytes(packet, 32, 10));
		assertArrayEquals(padded("Cafe", 32), bytes(packet, 42, 32));
		assertArrayEquals(padded("Tq1pB0Yk6kQx9m4aXW3o0g==", 32), bytes(packet, 74, 32));
		// 32 header + 4 + 6 + 32 + 32 puts the type byte at offset 106.
		assertEquals(3, packet[106]);
	}

	@Test
	public void theFetchAndListRequestsCarryOneTlvPerMac() {
		assertArrayEquals(new byte[] { 0x02, 0x29, 0, 6, (byte) 0xaa, (byte) 0xbb, 0, 1, 2, 3 },
				bytes(new PackageGetSharePW(head(10), "aa:bb:00:01:02:03").groupSendMassage(), 32, 10));
		byte[] list = new PackageGetSharePWList(head(20), new java.util.ArrayList<String>(
				Arrays.asList("aa:bb:00:01:02:03", "aa:bb:00:01:02:04"))).groupSendMassage();
		// 32 header bytes + two 10-byte TLVs; the second TLV starts at offset 42.
		assertEquals(52, list.length);
		assertArrayEquals(new byte[] { 0x02, 0x29, 0, 6, (byte) 0xaa, (byte) 0xbb, 0, 1, 2, 4 }, bytes(list, 42, 10));
	}

	@Test
	public void theRepliesParseIntoPasswordsListsAndUpdates() {
		byte[] one = new byte[42];
		System.arraycopy(new byte[] { 0x02, 0x29, 0, 38 }, 0, one, 0, 4);
		System.arraycopy(padded("secret==", 32), 0, one, 10, 32);
		// A matching tag returns the length field, 38 here; any other tag returns 0.
		assertEquals(38, new ParseTLV(one).getResultType(0x229));
		assertEquals(0, new ParseTLV(one).getResultType(0x228));
		assertEquals("secret==", new ParseTLV(one).getParseChildValue(10, 32));

		byte[] list = new byte[86];
		for (int i = 0; i < 2; i++) {
			// Each record is 43 bytes: 4 tag and length, 6 mac, 32 password, 1 type. So 39 counts
			// everything after the first four bytes, and two records fill 86.
			System.arraycopy(new byte[] { 0x02, 0x29, 0, 39, 0, 0x11, 0x22, 0x33, 0x44, (byte) (0x51 + i) }, 0, list, 43 * i, 10);
			System.arraycopy(padded("pw" + i, 32), 0, list, 43 * i + 10, 32);
			list[43 * i + 42] = (byte) (2 + i);
		}
		List<SearchSharePWListBean> parsed = new ParseSharePWList(list, 86).getListMac();
		assertEquals(2, parsed.size());
		assertEquals("00:11:22:33:44:52", parsed.get(1).getMac());
		assertEquals("pw1", parsed.get(1).getPw());
		assertEquals(3, parsed.get(1).getType());

		byte[] update = new byte[4 + 287 + 6];
		// The length 0x0125 = 293 covers a 32-byte version, a 255-byte URL and 6 show bytes, which
		// sit at offsets 4, 36 and 291.
		System.arraycopy(new byte[] { 0x02, 0x27, 0x01, 0x25 }, 0, update, 0, 4);
		System.arraycopy(padded("1.1", 32), 0, update, 4, 32);
		System.arraycopy(padded("http://127.0.0.1/a.apk", 255), 0, update, 36, 255);
		System.arraycopy("a:b:cd".getBytes(), 0, update, 291, 6);
		ParseAppVersionUpdate parse = new ParseAppVersionUpdate(update);
		assertEquals(0x125, parse.getResultType(0x227));
		APPUpdateBean bean = parse.getUpdateBean();
		assertEquals("1.1", bean.getNewVersName());
		assertEquals("http://127.0.0.1/a.apk", bean.getUpdateUrl());
		assertEquals("a:b:cd", bean.getUpdateShow());
	}

	@Test
	public void resultCodesFrom0x8000ReadUnsigned() {
		// Both readers must treat the high bit as part of the value, giving 0x8108 rather than a
		// negative number.
		byte[] code = { (byte) 0x81, 0x08 };
		assertEquals(0x8108, Packet.byteToint(code));
		assertEquals(0x8108, Packet.GetbyteToInt2(code));
	}
}
