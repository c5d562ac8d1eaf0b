package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's server, which can't be had here. It answers the app's UDP requests on
 * 127.0.0.1 and, on the same port number over TCP, the HTTP requests that the app sends through its
 * proxy setting (the update's APK, the speed test's file, the network check, and the activation
 * links of its mails). Accounts, codes, shared passwords and feedback live in memory while it runs;
 * what a real server would send elsewhere (the SMS code, the mails, the feedback received) is
 * printed.
 *
 * Usage: java -cp target/classes server.WifiServer PORT [LATEST_VERSION [NOTES [APK_FILE]]]
 * NOTES are the new version's items, parted by ':'.
 */
public class WifiServer {
	static final int SUCCESS = 0x8000;
	static final int WRONG_LOGIN = 0x8101;
	static final int PHONE_REG_ERROR = 0x8102;
	static final int USER_TAKEN = 0x8103;
	static final int CODE_WRONG = 0x8104;
	static final int PHONE_TAKEN = 0x8105;
	static final int EMAIL_TAKEN = 0x8107;
	static final int EMAIL_NOT_ACTIVE = 0x8108;
	static final int NAME_EMAIL_MISMATCH = 0x8111;
	/** The speed test's file, and the rate it is served at, like a real link. */
	static final int SPEED_FILE_SIZE = 1 << 20;
	static final int CHUNK = 64 * 1024;
	static final long CHUNK_MILLIS = 100;

	private final DatagramSocket udp;
	private final ServerSocket http;
	private final String latestVersion;
	private final String notes;
	private final File apk;
	private final PrintStream out;
	private final SecureRandom random = new SecureRandom();
	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Share> shares = new HashMap<String, Share>();
	private final List<String> feedback = new ArrayList<String>();

	static class Account {
		int id;
		String name;
		String phone;
		String email;
		String md5Password;
		String activation;
	}

	static class Share {
		byte[] mac;
		String ssid;
		String password;
		int type;
	}

	/** Port 0 takes a free one; the HTTP side listens on the same number. */
	public WifiServer(int port, String latestVersion, String notes, File apk, PrintStream out) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		udp = new DatagramSocket(new InetSocketAddress(loopback, port));
		http = new ServerSocket(udp.getLocalPort(), 50, loopback);
		this.latestVersion = latestVersion;
		this.notes = notes == null ? "" : notes;
		this.apk = apk;
		this.out = out;
	}

	public int getPort() {
		return udp.getLocalPort();
	}

	public WifiServer start() {
		daemon(new Runnable() {
			public void run() {
				serveUdp();
			}
		});
		daemon(new Runnable() {
			public void run() {
				serveHttp();
			}
		});
		return this;
	}

	public void close() throws IOException {
		udp.close();
		http.close();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: WifiServer PORT [LATEST_VERSION [NOTES [APK_FILE]]]");
			System.exit(2);
		}
		WifiServer server = new WifiServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null,
				args.length > 2 ? args[2] : null, args.length > 3 ? new File(args[3]) : null, System.out);
		server.out.println("listening on 127.0.0.1:" + server.getPort() + " (UDP and HTTP)");
		server.start();
		Thread.currentThread().join();
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	// ---------------------------------------------------------------- UDP

	private void serveUdp() {
		byte[] buffer = new byte[65535];
		while (!udp.isClosed()) {
			try {
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				udp.receive(request);
				byte[] data = Arrays.copyOf(request.getData(), request.getLength());
				byte[] reply = answer(data);
				if (reply != null) {
					udp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
				}
			} catch (IOException e) {
				if (!udp.isClosed()) {
					e.printStackTrace(out);
				}
			}
		}
	}

	/** The reply to one datagram: the request's header with the reply's payload length, then the payload. */
	synchronized byte[] answer(byte[] data) {
		if (data.length < 36) {
			return null;
		}
		int len = Math.min(u16(data, 26), data.length - 32);
		byte[] p = Arrays.copyOfRange(data, 32, 32 + len);
		byte[] payload = handle(u16(p, 0), p);
		byte[] reply = Arrays.copyOf(data, 32 + payload.length);
		reply[26] = (byte) (payload.length >> 8);
		reply[27] = (byte) payload.length;
		System.arraycopy(payload, 0, reply, 32, payload.length);
		return reply;
	}

	private byte[] handle(int type, byte[] p) {
		switch (type) {
		case 0x301:
			return sendCode(text(p, 4, 16));
		case 0x307:
			return result(type, text(p, 20, 4).equals(codes.get(text(p, 4, 16))) ? SUCCESS : CODE_WRONG);
		case 0x304:
			return result(type, find(text(p, 4, 64)) != null ? USER_TAKEN : SUCCESS);
		case 0x306:
			return result(type, byPhone(text(p, 4, 16)) != null ? PHONE_TAKEN : SUCCESS);
		case 0x305:
			return result(type, byEmail(text(p, 4, 64)) != null ? EMAIL_TAKEN : SUCCESS);
		case 0x302:
			return result(type, registerPhone(text(p, 4, 16), text(p, 20, 64), text(p, 84, 32)));
		case 0x303:
			return result(type, registerEmail(text(p, 4, 64), text(p, 68, 64), text(p, 132, 32)));
		case 0x205:
			return result(type, login(text(p, 4, 64), text(p, 68, 32)));
		case 0x217:
			return result(type, recoverByEmail(text(p, 4, 64), text(p, 68, 64)));
		case 0x216:
			return result(type, recoverByPhone(text(p, 4, 16), text(p, 20, 4), text(p, 24, 32)));
		case 631:
			return result(type, feedback(p));
		case 0x227:
			return update(text(p, 4, 32));
		case 0x228:
			return result(type, share(p));
		case 0x229:
			return p.length == 10 ? sharedPassword(p) : sharedList(p);
		default:
			out.println("unknown request 0x" + Integer.toHexString(type));
			return result(type, 0x8001);
		}
	}

	private byte[] sendCode(String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		out.println("SMS to " + phone + ": your code is " + code);
		return result(0x301, SUCCESS);
	}

	private int registerPhone(String phone, String name, String md5Password) {
		if (byPhone(phone) != null || find(name) != null) {
			return PHONE_REG_ERROR;
		}
		Account account = newAccount(name, md5Password);
		account.phone = phone;
		return SUCCESS;
	}

	private int registerEmail(String email, String name, String password) {
		if (byEmail(email) != null || find(name) != null) {
			return WRONG_LOGIN;
		}
		Account account = newAccount(name, md5(password));
		account.email = email;
		account.activation = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		out.println("mail to " + email + ": welcome " + name + ", activate your account at http://127.0.0.1:"
				+ getPort() + "/activate/" + account.activation);
		return SUCCESS;
	}

	private Account newAccount(String name, String md5Password) {
		Account account = new Account();
		account.id = accounts.size() + 1;
		account.name = name;
		account.md5Password = md5Password;
		accounts.add(account);
		return account;
	}

	private int login(String name, String md5Password) {
		Account account = find(name);
		if (account == null || !account.md5Password.equalsIgnoreCase(md5Password)) {
			return WRONG_LOGIN;
		}
		return account.activation != null ? EMAIL_NOT_ACTIVE : account.id;
	}

	private int recoverByEmail(String name, String email) {
		Account account = find(name);
		if (account == null || !email.equalsIgnoreCase(account.email)) {
			return NAME_EMAIL_MISMATCH;
		}
		String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
		account.md5Password = md5(password);
		out.println("mail to " + email + ": " + account.name + ", your new password is " + password);
		return SUCCESS;
	}

	private int recoverByPhone(String phone, String code, String md5Password) {
		if (!code.equals(codes.get(phone))) {
			return CODE_WRONG;
		}
		Account account = byPhone(phone);
		if (account == null) {
			return USER_TAKEN;
		}
		account.md5Password = md5Password;
		codes.remove(phone);
		return SUCCESS;
	}

	private int feedback(byte[] p) {
		int end = Math.min(p.length, 4 + u16(p, 2));
		String text = new String(p, 100, Math.max(end - 100, 0), StandardCharsets.UTF_8).trim();
		String entry = "from " + text(p, 4, 64) + " (" + text(p, 68, 32) + "): " + text;
		feedback.add(entry);
		out.println("feedback " + feedback.size() + " " + entry);
		return SUCCESS;
	}

	private byte[] update(String version) {
		if (latestVersion == null || compareVersions(latestVersion, version) <= 0) {
			return result(0x227, SUCCESS);
		}
		byte[] notesBytes = notes.getBytes(StandardCharsets.UTF_8);
		byte[] payload = new byte[4 + 32 + 255 + notesBytes.length];
		put16(payload, 0, 0x227);
		put16(payload, 2, payload.length - 4);
		putText(payload, 4, latestVersion, 32);
		putText(payload, 36, apkUrl(), 255);
		System.arraycopy(notesBytes, 0, payload, 291, notesBytes.length);
		return payload;
	}

	private String apkUrl() {
		return "http://127.0.0.1:" + getPort() + apkPath();
	}

	private String apkPath() {
		return "/wifi_smart-" + latestVersion + ".apk";
	}

	/** Dotted versions compared part by part as numbers: 1.10 is newer than 1.9. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		String digits = parts[i].replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private int share(byte[] p) {
		Share share = new Share();
		share.mac = Arrays.copyOfRange(p, 4, 10);
		share.ssid = text(p, 10, 32);
		share.password = text(p, 42, 32);
		share.type = p[74] & 0xff;
		shares.put(mac(share.mac), share);
		out.println("share of " + share.ssid + " (" + mac(share.mac) + "), type " + share.type);
		return SUCCESS;
	}

	/** A password is handed out only for home (2) and business (3) shares, not for type 1, kept unshared. */
	private Share shared(byte[] p, int offset) {
		Share share = shares.get(mac(Arrays.copyOfRange(p, offset, offset + 6)));
		return share != null && share.type >= 2 ? share : null;
	}

	private byte[] sharedPassword(byte[] p) {
		Share share = shared(p, 4);
		if (share == null) {
			return result(0x229, 0);
		}
		byte[] payload = new byte[4 + 38];
		put16(payload, 0, 0x229);
		put16(payload, 2, 38);
		System.arraycopy(share.mac, 0, payload, 4, 6);
		putText(payload, 10, share.password, 32);
		return payload;
	}

	private byte[] sharedList(byte[] p) {
		List<Share> found = new ArrayList<Share>();
		for (int offset = 4; offset + 6 <= p.length; offset += 10) {
			Share share = shared(p, offset);
			if (share != null) {
				found.add(share);
			}
		}
		byte[] payload = new byte[43 * found.size()];
		for (int i = 0; i < found.size(); i++) {
			int at = 43 * i;
			put16(payload, at, 0x229);
			put16(payload, at + 2, 39);
			System.arraycopy(found.get(i).mac, 0, payload, at + 4, 6);
			putText(payload, at + 10, found.get(i).password, 32);
			payload[at + 42] = (byte) found.get(i).type;
		}
		return payload;
	}

	private Account find(String login) {
		for (Account account : accounts) {
			if (login.equals(account.name) || login.equals(account.phone) || login.equalsIgnoreCase(String.valueOf(account.email))) {
				return account;
			}
		}
		return null;
	}

	private Account byPhone(String phone) {
		for (Account account : accounts) {
			if (phone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	private Account byEmail(String email) {
		for (Account account : accounts) {
			if (email.equalsIgnoreCase(String.valueOf(account.email))) {
				return account;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- HTTP

	private void serveHttp() {
		while (!http.isClosed()) {
			try {
				final Socket socket = http.accept();
				daemon(new Runnable() {
					public void run() {
						serveHttp(socket);
					}
				});
			} catch (IOException e) {
				if (!http.isClosed()) {
					e.printStackTrace(out);
				}
			}
		}
	}

	private void serveHttp(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			String[] request = String.valueOf(in.readLine()).split(" ");
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				// the headers are not needed
			}
			String path = request.length > 1 ? request[1].replaceFirst("^http://[^/]*", "") : "/";
			OutputStream body = socket.getOutputStream();
			if (path.startsWith("/activate/")) {
				respond(body, activate(path.substring("/activate/".length())));
			} else if (latestVersion != null && path.equals(apkPath())) {
				respond(body, apk != null && apk.isFile() ? Files.readAllBytes(apk.toPath()) : null);
			} else {
				respond(body, new byte[SPEED_FILE_SIZE]);
			}
		} catch (IOException e) {
			// the client went away before the whole file was sent
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	private synchronized byte[] activate(String token) {
		for (Account account : accounts) {
			if (token.equals(account.activation)) {
				account.activation = null;
				out.println("account " + account.name + " activated");
				return ("account " + account.name + " activated\n").getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** 200 with the body at the link's rate, or 404 when the body is null. */
	private static void respond(OutputStream out, byte[] body) throws IOException {
		if (body == null) {
			out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			return;
		}
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		for (int at = 0; at < body.length; at += CHUNK) {
			out.write(body, at, Math.min(CHUNK, body.length - at));
			out.flush();
			if (at + CHUNK < body.length) {
				try {
					Thread.sleep(CHUNK_MILLIS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	// ---------------------------------------------------------------- bytes

	private static byte[] result(int type, int code) {
		byte[] payload = new byte[4];
		put16(payload, 0, type);
		put16(payload, 2, code);
		return payload;
	}

	static int u16(byte[] b, int at) {
		return at + 1 < b.length ? ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff) : 0;
	}

	private static void put16(byte[] b, int at, int value) {
		b[at] = (byte) (value >> 8);
		b[at + 1] = (byte) value;
	}

	/** The text of a zero-padded field; what lies past the payload reads as empty. */
	static String text(byte[] b, int at, int len) {
		int end = at;
		while (end < Math.min(at + len, b.length) && b[end] != 0) {
			end++;
		}
		return end > at ? new String(b, at, end - at, StandardCharsets.UTF_8) : "";
	}

	private static void putText(byte[] b, int at, String text, int len) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, b, at, Math.min(bytes.length, len));
	}

	private static String mac(byte[] mac) {
		StringBuilder result = new StringBuilder();
		for (byte b : mac) {
			result.append(result.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
		}
		return result.toString();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
