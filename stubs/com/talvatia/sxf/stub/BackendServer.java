/*
 * Stand-in for the app's payment backend, which cannot be had: the server behind
 * BaseRequest.baseUrl (the "FM" XML requests mNN.do, vNN.do, bNN.do, cNN.do, the *.sxf paths, the
 * m20 error reports), the second channel of HttpRequestActivity (the same paths, "FM" or plain form
 * fields), the air-ticket hosts (form field "jsonStr"), and the pages and files the app loads from
 * its servers (help, lottery, portal, loan and merchant pages, banner images, the update package,
 * the utility-company table). A plain JDK HTTP server on a loopback port. Each answer is computed
 * from the request and from what earlier requests stored (users, SMS codes, reader bindings,
 * serials and fees, balances, cards, messages, lottery and air orders), in memory, for as long as
 * it runs. The app reaches it through the system property "sxf.server" (see the README):
 *   System.setProperty("sxf.server", BackendServer.start());
 */
package com.talvatia.sxf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class BackendServer implements HttpHandler {

	// ------------------------------------------------------------------ start, stop, what a user sees

	private static HttpServer server;
	private static int lastPort;
	private static String base;
	private static Db db = new Db();

	/** Starts the server on a free loopback port (the last one used, if still free) and returns its base URL, e.g. "http://127.0.0.1:40123". A second call returns the running one. */
	public static synchronized String start() {
		if (server != null) {
			return base;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
		} catch (IOException e) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e2) {
				throw new IllegalStateException(e2);
			}
		}
		lastPort = server.getAddress().getPort();
		base = "http://127.0.0.1:" + lastPort;
		server.createContext("/", new BackendServer());
		server.start();
		log("后台服务已启动 " + base);
		return base;
	}

	/** Stops the server; what it stored is gone with it. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		db = new Db();
	}

	/** The last SMS code sent to this phone (null if none), as the user would read it off the phone. */
	public static synchronized String smsCode(String phone) {
		return db.sms.get(phone);
	}

	/** Registers an account as m12/m00/m01 would (login password in clear, MD5 stored). */
	public static synchronized void register(String phone, String password, String name, String idNo) {
		User u = new User(phone, md5(password), name, idNo, "0");
		db.users.put(phone, u);
	}

	/** The operator sets the feature codes an account's menu gets at logon ('&'-joined, e.g. with the partner apps SZM1–SZM4); null gives the standard menu. */
	public static synchronized void menu(String phone, String codes) {
		db.users.get(phone).menu = codes;
	}

	/** The account holder's bank-card real-name was verified (what v02 records): logon then reports Ust 1. */
	public static synchronized void verified(String phone) {
		db.users.get(phone).ust = "1";
	}

	/** The account holder's ID and photos were accepted (what m24 records): logon then reports Ust 1 and Ast 1. */
	public static synchronized void realName(String phone) {
		verified(phone);
		db.users.get(phone).ast = "1";
	}

	/** The push ids (user id/channel id) the app last reported for this account (pushMessage/pushUser.sxf), "" if none. */
	public static synchronized String pushIds(String phone) {
		return db.users.get(phone).push;
	}

	/** A registered account as real-name verification (v02), setting the pay password (pwdUpdCheck) and a top-up of this many fen (v04) leave it. */
	public static synchronized void verify(String phone, long topUp) {
		User u = db.users.get(phone);
		u.ust = "1";
		u.payPwd = true;
		u.balance += topUp;
		bookEntry(u, topUp, "账户充值");
	}

	/** A top-up of this many fen to a registered account, as an account recharge (v04) leaves it. */
	public static synchronized void topUp(String phone, long fen) {
		User u = db.users.get(phone);
		u.balance += fen;
		bookEntry(u, fen, "账户充值");
	}

	/** Publishes a new app release: m16 then offers it (forced or optional) to older clients. */
	public static synchronized void release(String version, int versionCode, boolean forced, String notes) {
		db.release = new String[] { version, String.valueOf(versionCode), forced ? "2" : "1", notes };
		Map<String, String> m = row("Nid", String.valueOf(++db.seq), "Ntl", "新版本" + version + "发布", "Nct", notes.replace("&", "\n"), "Ntp", "2", "Nst", "0");
		db.system.add(0, m);
	}

	private static void log(String s) {
		System.out.println("[后台] " + s);
	}

	// ------------------------------------------------------------------ stored state

	static final class User {
		String lid, lkey, name, idNo, idType, tid = "", ust = "0", ast = "", txAcc = "", push = "", menu;
		boolean payPwd, everBound;
		long balance;
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		List<Map<String, String>> book = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> saved = new LinkedHashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> quick = new LinkedHashMap<String, Map<String, String>>();
		List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
		Set<String> read = new HashSet<String>();
		Set<String> usedCards = new HashSet<String>();
		List<Lottery> lottery = new ArrayList<Lottery>();
		List<Map<String, Object>> airOrders = new ArrayList<Map<String, Object>>();
		Map<String, long[]> loans = new LinkedHashMap<String, long[]>();

		User(String lid, String lkey, String name, String idNo, String idType) {
			this.lid = lid;
			this.lkey = lkey;
			this.name = name;
			this.idNo = idNo;
			this.idType = idType;
		}
	}

	static final class Lottery {
		String id, game, batch, time, drawAt, content, flag = "3", transfer = "0", big = "0";
		long amt, prize;
		int notes, multiple;
		List<Map<String, String>> bets = new ArrayList<Map<String, String>>();
	}

	static final class Db {
		Map<String, User> users = new HashMap<String, User>();
		Map<String, String> sms = new HashMap<String, String>();
		Set<String> verified = new HashSet<String>();
		Map<String, String[]> sessions = new HashMap<String, String[]>();
		/** Session cookie → the phone an SMS code was last sent to in that visit (m00 names no phone). */
		Map<String, String> visits = new HashMap<String, String>();
		Map<String, String[]> serials = new HashMap<String, String[]>();
		Map<String, Long> cards = new HashMap<String, Long>();
		Map<String, String[]> bills = new HashMap<String, String[]>();
		Map<String, String[]> merchantOrders = new HashMap<String, String[]>();
		Map<String, Integer> seats = new HashMap<String, Integer>();
		Map<String, Integer> stock = new HashMap<String, Integer>();
		Map<String, List<Map<String, String>>> passengers = new HashMap<String, List<Map<String, String>>>();
		Map<String, List<Map<String, String>>> contacts = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> system = new ArrayList<Map<String, String>>();
		List<String> reports = new ArrayList<String>();
		String[] release;
		long seq = 100000;
	}

	// ------------------------------------------------------------------ fixed tables the backend holds

	/** BIN prefix, bank, card type (01 debit, 02 credit), institution code. */
	private static final String[][] BINS = {
			{ "622202", "工商银行", "01", "01020000" },
			{ "622848", "农业银行", "01", "01030000" },
			{ "621700", "建设银行", "01", "01050000" },
			{ "436742", "建设银行", "02", "01050000" },
			{ "439225", "招商银行", "02", "03080000" } };

	/** A bank card first seen holds this much (fen). */
	private static final long CARD_OPENING = 1000000;

	/** Utility companies: service code, province code (as in the app's Provinces table), state, account name, account length, company, company code. */
	private static final String[] COMPANIES = {
			"01#11#1#户号#10#北京市自来水集团#BJ0101", "02#11#1#户号#10#国网北京市电力公司#BJ0201",
			"03#11#1#户号#10#北京市燃气集团#BJ0301", "04#11#1#宽带账号#11#北京联通宽带#BJ0401",
			"01#31#1#户号#9#上海城投水务#SH0101", "02#31#1#户号#10#国网上海市电力公司#SH0201",
			"03#31#1#户号#10#上海燃气集团#SH0301", "04#31#1#宽带账号#11#上海电信宽带#SH0401",
			"01#32#1#缴费单条码#18#苏州市自来水有限公司#JS0101",
			"01#44#1#户号#10#广州市自来水公司#GD0101", "02#44#1#户号#10#广东电网公司#GD0201",
			"03#44#1#户号#10#广州燃气集团#GD0301", "04#44#1#宽带账号#11#广东电信宽带#GD0401" };

	/** Gift cards: kind code, kind name, denomination code, face value, sell price (fen), first stock. */
	private static final String[][] GIFT_CARDS = {
			{ "JD", "京东E卡", "JD100", "10000", "9800", "50" }, { "JD", "京东E卡", "JD200", "20000", "19500", "50" },
			{ "SN", "苏宁礼品卡", "SN100", "10000", "9900", "30" }, { "SN", "苏宁礼品卡", "SN500", "50000", "49000", "20" } };

	/** Lottery games: code, name, draw weekdays (Calendar.DAY_OF_WEEK, 1 = Sunday), draw time; sales close at 20:00. */
	private static final String[][] GAMES = { { "ssq", "双色球", "135", "2115" }, { "dlt", "大乐透", "247", "2030" },
			{ "3d", "福彩3D", "1234567", "2030" } };

	private static final String[][] AIRLINES = { { "CA", "中国国际航空" }, { "MU", "东方航空" }, { "CZ", "南方航空" },
			{ "HU", "海南航空" }, { "ZH", "深圳航空" }, { "3U", "四川航空" } };

	/** The airport flights of a city use, where its code is not the city code (as in the app's AirPortInfo table); any other city's airport has the city's code. */
	private static final String[][] CITY_AIRPORTS = { { "BJS", "PEK" }, { "SIA", "XIY" } };

	private static final int BANNERS = 3;

	private static final String[] NAMES = { "b02", "转账汇款", "b04", "信用卡还款", "b05", "手机充值", "b06", "Q币充值", "b08", "生活缴费",
			"b09", "余额查询", "b10", "充值码购买", "b11", "支付宝订单支付", "b13", "机票购买", "b14", "游戏点卡充值", "b15", "贷款还款", "b18", "订单支付", "b22", "熟人收款",
			"c04", "彩票投注", "v04", "账户充值", "v06", "账户提现", "gc01", "电商卡兑换", "giftCardMng/doPay", "电商卡购买" };

	/** Reply fields each request class reads besides Rcd and RDesc; sent empty where the answer has none. */
	private static final String[] FIELDS = {
			"m03.do Tid Cno Ctp Cnm Ust TxAccSt GdNum AcntBalance AcntCfBalance AcntTxBalance UUrl UVer Mcd Mnm Ast TxAcc IsUpdPwd IsOpenNoPay",
			"m16.do Ver VerDesc VerTp Url GdNum UVer", "m18.do GdNum", "m21.do GdNum", "m22.do Snum Unum List",
			"m04.do List", "v03.do List", "m17.do List", "c01.do List", "c02.do List", "c05.do List",
			"c03.do LotteryNo OrderId BatchCode OrderAmt OrderNum OrderMultiples OrderPrizeAmt IssuperAdd NewOrderTime TransferState OrderSettleFlag OrderState OpenDate OpenaWardCode List",
			"c04.do OrderId AcntCfBalance AcntTxBalance", "v01.do AcntBalance AcntCfBalance AcntTxBalance",
			"v04.do AcntCfBalance AcntTxBalance", "v06.do AcntCfBalance AcntTxBalance", "b13.do AcntCfBalance AcntTxBalance",
			"b07.do TAmt OSsn", "b09.do Blc", "b12.do Ssn Fee RDt Ast", "b15.do Fee", "b17.do MCd Mnm GdNum RTm TAmt",
			"b18.do Fee", "b22.do Fee", "nocardPay/queryBindCard.sxf CardNum CardCount", "nocardPay/queryCardBin.sxf Ctp InsCd Cnm",
			"nocardPay/pwdUpdCheck.sxf Ast" };

	// ------------------------------------------------------------------ HTTP

	private static final class Req {
		String path, method, cookie, setCookie;
		Map<String, String> f = new HashMap<String, String>();
		Map<String, Integer> files = new HashMap<String, Integer>();
		Map<String, Object> json;
	}

	private static final class Raw {
		final byte[] body;
		final String type;

		Raw(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object out;
		Req q = new Req();
		synchronized (BackendServer.class) {
			try {
				read(ex, q);
				out = route(q);
			} catch (Exception e) {
				e.printStackTrace();
				out = fail("9999", "系统繁忙，请稍后再试");
			}
		}
		byte[] body;
		String type;
		if (out instanceof Raw) {
			body = ((Raw) out).body;
			type = ((Raw) out).type;
		} else if (out instanceof Map && q.path.startsWith("airbps/")) {
			StringBuilder sb = new StringBuilder();
			json(sb, out);
			body = sb.toString().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=UTF-8";
		} else if (out instanceof Map) {
			Map<String, Object> r = (Map<String, Object>) out;
			for (String line : FIELDS) {
				String[] names = line.split(" ");
				if (names[0].equals(q.path)) {
					for (int i = 1; i < names.length; i++) {
						if (!r.containsKey(names[i])) {
							r.put(names[i], "");
						}
					}
				}
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			xml(sb, "FM", r);
			body = sb.toString().getBytes(StandardCharsets.UTF_8);
			type = "text/xml; charset=UTF-8";
		} else {
			body = "404".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		if (q.setCookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + q.setCookie + "; Path=/");
		}
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static void read(HttpExchange ex, Req q) throws IOException {
		q.method = ex.getRequestMethod();
		q.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			Matcher m = Pattern.compile("JSESSIONID=([0-9a-f]+)").matcher(cookies);
			if (m.find()) {
				q.cookie = m.group(1);
			}
		}
		form(ex.getRequestURI().getRawQuery(), q.f);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		byte[] body = buf.toByteArray();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/")) {
			multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
		} else {
			form(new String(body, StandardCharsets.ISO_8859_1), q.f);
		}
		String fm = q.f.get("FM");
		if (fm != null) {
			Matcher m = Pattern.compile("<([A-Za-z0-9_]+)>(.*?)</\\1>", Pattern.DOTALL).matcher(fm.replaceAll("^\\s*<FM>|</FM>\\s*$", ""));
			while (m.find()) {
				q.f.put(m.group(1), unescape(m.group(2)));
			}
		}
		if (q.f.get("jsonStr") != null) {
			q.json = (Map<String, Object>) new JsonReader(q.f.get("jsonStr")).value();
		}
	}

	private static void form(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Req q) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4).replaceFirst("\r\n$", "");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				q.files.put(name.group(1), content.length());
			} else {
				q.f.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Maps become child elements, lists repeat the tag, anything else is text. */
	private static void xml(StringBuilder sb, String tag, Object v) {
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				xml(sb, tag, o);
			}
			return;
		}
		sb.append('<').append(tag).append('>');
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				xml(sb, (String) e.getKey(), e.getValue());
			}
		} else {
			sb.append(esc(String.valueOf(v)));
		}
		sb.append("</").append(tag).append('>');
	}

	private static void json(StringBuilder sb, Object v) {
		if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				json(sb, e.getKey());
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				sb.append(sep);
				json(sb, o);
				sep = ",";
			}
			sb.append(']');
		} else {
			sb.append('"').append(String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
		}
	}

	/** Reads the app's hand-built JSON leniently: bare tokens such as 0xFFFFFFFFFFFFFFFF become strings. */
	private static final class JsonReader {
		private final String s;
		private int i;

		JsonReader(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			if (i >= s.length()) {
				return "";
			}
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				for (skip(); i < s.length() && s.charAt(i) != '}'; skip()) {
					String k = String.valueOf(value());
					skip();
					i++; // ':'
					m.put(k, value());
					skip();
					if (i < s.length() && s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				for (skip(); i < s.length() && s.charAt(i) != ']'; skip()) {
					l.add(value());
					skip();
					if (i < s.length() && s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return l;
			}
			StringBuilder sb = new StringBuilder();
			if (c == '"') {
				for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
					char d = s.charAt(i);
					if (d == '\\' && i + 1 < s.length()) {
						d = s.charAt(++i);
						if (d == 'u' && i + 4 < s.length()) {
							d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (d == 'n') {
							d = '\n';
						}
					}
					sb.append(d);
				}
				i++;
				return sb.toString();
			}
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				sb.append(s.charAt(i++));
			}
			return sb.toString();
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}

	// ------------------------------------------------------------------ routing

	private static Object route(Req q) throws IOException {
		String p = q.path;
		if (p.startsWith("airbps/")) {
			return air(q);
		}
		if ("GET".equals(q.method)) {
			return page(q);
		}
		String lid = v(q, "Lid");
		if (needsLogin(p)) {
			String[] s = q.cookie == null ? null : db.sessions.get(q.cookie);
			if (s == null || Long.parseLong(s[1]) + 30 * 60 * 1000L < new Date().getTime() || (!lid.isEmpty() && !lid.equals(s[0]))) {
				return fail("5144", "登录已超时，请重新登录");
			}
			s[1] = String.valueOf(new Date().getTime());
			lid = s[0];
			q.f.put("Lid", lid);
		}
		User u = db.users.get(lid);
		if ("m00.do".equals(p)) {
			lid = lid.isEmpty() ? s(db.visits.get(q.cookie)) : lid;
			if (db.users.containsKey(lid)) {
				return fail("5107", "该手机号已注册");
			}
			if (!sms(v(q, "VerCd"), lid)) {
				return fail("5108", "短信验证码错误");
			}
			db.verified.add(lid);
			return ok("手机号验证成功");
		}
		if ("m01.do".equals(p)) {
			if (db.users.containsKey(lid)) {
				return fail("5107", "该手机号已注册");
			}
			if (!db.verified.contains(lid)) {
				return fail("5109", "请先验证手机号");
			}
			if (v(q, "Lkey").isEmpty() || v(q, "Cnm").isEmpty() || v(q, "Cno").isEmpty()) {
				return fail("5132", "注册信息不完整");
			}
			u = new User(lid, v(q, "Lkey").toUpperCase(), v(q, "Cnm"), v(q, "Cno"), v(q, "Ctp"));
			db.users.put(lid, u);
			message(u, "注册成功", "欢迎您，" + u.name + "！您的账户" + lid + "已开通。");
			return ok("注册成功");
		}
		if ("m12.do".equals(p)) {
			String phone = v(q, "Mno").isEmpty() ? lid : v(q, "Mno");
			if (!phone.matches("1\\d{10}")) {
				return fail("5129", "手机号码格式不正确");
			}
			String code = String.valueOf(1000 + new SecureRandom().nextInt(9000));
			db.sms.put(phone, code);
			db.visits.put(q.cookie != null ? q.cookie : (q.setCookie = hex(new SecureRandom().nextLong())), phone);
			log("短信验证码 " + phone + ": " + code);
			return ok("短信验证码已发送");
		}
		if ("m13.do".equals(p)) {
			if (u == null) {
				return fail("5110", "该手机号尚未注册");
			}
			if (!sms(v(q, "VerCd"), lid)) {
				return fail("5108", "短信验证码错误");
			}
			if ("1".equals(v(q, "Status")) && !u.idNo.equalsIgnoreCase(v(q, "OCerNo"))) {
				return fail("5112", "证件号码与注册信息不符");
			}
			if ("1".equals(v(q, "Status")) && !v(q, "NPkey").isEmpty()) {
				u.payPwd = true;
				message(u, "支付密码已重置", "您的支付密码已于" + now("yyyy-MM-dd HH:mm") + "重置。");
			} else if (!v(q, "NLkey").isEmpty()) {
				u.lkey = v(q, "NLkey").toUpperCase();
				message(u, "登录密码已重置", "您的登录密码已于" + now("yyyy-MM-dd HH:mm") + "重置。");
			} else {
				return fail("5133", "新密码不能为空");
			}
			return ok("密码重置成功");
		}
		if ("m16.do".equals(p)) {
			String[] r = db.release;
			int client = integer(v(q, "VerId"), 0);
			boolean newer = r != null && Integer.parseInt(r[1]) > client;
			return ok("版本检查成功", "Ver", newer ? r[0] : v(q, "Ver"), "VerDesc", newer ? r[3] : "", "VerTp", newer ? r[2] : "0",
					"Url", newer ? base + "/apk/sxf-" + r[0] + ".apk" : "", "GdNum", String.valueOf(BANNERS), "UVer", "gg" + BANNERS);
		}
		if ("m20.do".equals(p)) {
			db.reports.add(v(q, "TranCd") + " " + v(q, "EDesc"));
			return ok("已记录");
		}
		if ("m22.do".equals(p)) {
			return messages(q, u);
		}
		if ("m23.do".equals(p)) {
			if (v(q, "GdNum").isEmpty()) {
				return fail("5125", "反馈内容不能为空");
			}
			db.reports.add("反馈 " + lid + " " + v(q, "GdNum"));
			if (u != null) {
				message(u, "感谢您的反馈", "我们已收到您的意见：" + v(q, "GdNum"));
			}
			return ok("反馈提交成功");
		}
		if ("bugInfo/upload.sxf".equals(p)) {
			if (q.files.isEmpty()) {
				return fail("5130", "未收到日志文件");
			}
			db.reports.add("崩溃日志 " + q.files);
			return ok("上传成功");
		}
		if ("c01.do".equals(p)) {
			return issues(v(q, "LotteryNo"));
		}
		if ("c05.do".equals(p)) {
			return draws(v(q, "LotteryNo"), v(q, "BNum"), v(q, "ENum"));
		}
		if (u == null) {
			return fail("5110", "用户不存在");
		}
		if ("m03.do".equals(p)) {
			if (!u.lkey.equalsIgnoreCase(v(q, "Lkey"))) {
				return fail("5111", "登录密码错误");
			}
			q.setCookie = hex(new SecureRandom().nextLong());
			db.sessions.put(q.setCookie, new String[] { lid, String.valueOf(new Date().getTime()) });
			Map<String, Object> r = ok("登录成功", "Tid", u.tid, "Cno", u.idNo, "Ctp", u.idType, "Cnm", u.name, "Ust", u.ust,
					"TxAccSt", u.txAcc.isEmpty() ? "0" : "1", "GdNum", menu(u), "UUrl", base + "/charge/" + chargeVersion() + ".txt",
					"UVer", chargeVersion(), "Mcd", "", "Mnm", "", "Ast", u.ast, "TxAcc", u.txAcc, "IsUpdPwd", u.payPwd ? "1" : "0",
					"IsOpenNoPay", u.everBound ? "1" : "0");
			return balances(r, u);
		}
		if ("m15.do".equals(p)) {
			db.sessions.remove(q.cookie);
			return ok("已退出登录");
		}
		if ("m10.do".equals(p)) {
			if (!v(q, "NLkey").isEmpty()) {
				if (!u.lkey.equalsIgnoreCase(v(q, "OLkey"))) {
					return fail("5111", "原登录密码错误");
				}
				u.lkey = v(q, "NLkey").toUpperCase();
				message(u, "登录密码已修改", "您的登录密码已于" + now("yyyy-MM-dd HH:mm") + "修改。");
				return ok("登录密码修改成功");
			}
			if (!sms(v(q, "VerCd"), lid)) {
				return fail("5108", "短信验证码错误");
			}
			if (!u.payPwd) {
				return fail("5104", "尚未设置支付密码");
			}
			if (v(q, "OPkey").isEmpty() || v(q, "NPkey").isEmpty()) {
				return fail("5133", "支付密码不能为空");
			}
			message(u, "支付密码已修改", "您的支付密码已于" + now("yyyy-MM-dd HH:mm") + "修改。");
			return ok("支付密码修改成功");
		}
		if ("m18.do".equals(p) || "m19.do".equals(p)) {
			return reader(q, u);
		}
		if ("m21.do".equals(p)) {
			String pan = v(q, "Ono");
			if (bin(pan) == null) {
				return fail("1014", "无效卡号");
			}
			return ok("刷卡成功", "GdNum", u.usedCards.contains(pan) ? "0" : fen(v(q, "Amt")) > 500000 ? "2" : "1");
		}
		if ("m24.do".equals(p) || "v02.do".equals(p)) {
			String idNo = "m24.do".equals(p) ? v(q, "Cno") : v(q, "OCerNo");
			String name = "m24.do".equals(p) ? v(q, "Cnm") : v(q, "Onm");
			if (!idValid(idNo)) {
				return fail("5126", "身份证号码不正确");
			}
			if (!idNo.equalsIgnoreCase(u.idNo) || !name.equals(u.name)) {
				return fail("5127", "身份信息与注册信息不符");
			}
			if ("v02.do".equals(p) && bin(v(q, "Ono")) == null) {
				return fail("1014", "无效卡号");
			}
			// either form makes the holder real-name verified; m24 also records the ID and photos
			u.ust = "1";
			if ("m24.do".equals(p)) {
				u.ast = "1";
			}
			message(u, "实名认证成功", "您的实名认证已通过。");
			return ok("实名认证成功");
		}
		if ("v01.do".equals(p)) {
			return balances(ok("查询成功"), u);
		}
		if ("v03.do".equals(p)) {
			return list(page(dated(u.book, "c_dt", q), q));
		}
		if ("m04.do".equals(p)) {
			return list(page(dated(u.records, "Tm", q), q));
		}
		if ("m17.do".equals(p)) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : u.saved.values()) {
				if (v(q, "UK").isEmpty() || v(q, "UK").equals(c.get("UK"))) {
					rows.add(row("Val", c.get("Val"), "AcNm", c.get("AcNm"), "Bnm", c.get("Bnm")));
				}
			}
			return list(page(rows, q));
		}
		if ("bankCard/deleteCard.sxf".equals(p)) {
			if (u.saved.remove(v(q, "Ono")) == null) {
				return fail("1014", "该卡未保存");
			}
			return ok("删除成功");
		}
		if ("v05.do".equals(p)) {
			if (!"1".equals(u.ast) && !"1".equals(u.ust)) {
				return fail("5128", "请先完成实名认证");
			}
			if (bin(v(q, "Ino")) == null) {
				return fail("1014", "无效卡号");
			}
			u.txAcc = v(q, "Ino");
			return ok("收款卡绑定成功");
		}
		if ("pushMessage/pushUser.sxf".equals(p)) {
			u.push = v(q, "UserId") + "/" + v(q, "ChannelId");
			return ok("绑定成功");
		}
		if ("b07.do".equals(p)) {
			return bill(q);
		}
		if ("b12.do".equals(p)) {
			return serial(q, u);
		}
		if ("b17.do".equals(p)) {
			String no = v(q, "Mno");
			if (!no.matches("\\d{10,20}")) {
				return fail("5115", "订单不存在");
			}
			String[] o = db.merchantOrders.get(no);
			if (o == null) {
				long amt = Long.parseLong(no.substring(no.length() - 6)) % 50000 + 100;
				o = new String[] { "M" + no.substring(0, 6), "示例商户" + no.substring(2, 6), no, now("yyyyMMddHHmmss"), String.valueOf(amt), "0" };
				db.merchantOrders.put(no, o);
			}
			if ("1".equals(o[5])) {
				return fail("5116", "订单已支付");
			}
			return ok("查询成功", "MCd", o[0], "Mnm", o[1], "GdNum", o[2], "RTm", o[3], "TAmt", o[4]);
		}
		if ("v06.do".equals(p)) {
			long amt = fen(v(q, "Amt"));
			String ssn = ssn();
			String[] s = { lid, "v06", String.valueOf(amt), "0", v(q, "Ino"), now("yyyyMMddHHmmss"), "0", "0" };
			if (!"1".equals(u.ast) && !"1".equals(u.ust)) {
				return record(u, ssn, s, "账户", fail("5128", "请先完成实名认证"));
			}
			if (!u.payPwd || v(q, "Pkey").isEmpty()) {
				return record(u, ssn, s, "账户", fail("1055", "支付密码错误"));
			}
			if (bin(v(q, "Ino")) == null) {
				return record(u, ssn, s, "账户", fail("1014", "提现卡号无效"));
			}
			if (amt <= 0 || u.balance < amt) {
				return record(u, ssn, s, "账户", fail("1051", "账户余额不足"));
			}
			u.balance -= amt;
			bookEntry(u, -amt, "提现至" + mask(v(q, "Ino")));
			db.cards.put(v(q, "Ino"), card(v(q, "Ino")) + amt);
			message(u, "账户提现成功", "您已提现" + yuan(amt) + "元至" + mask(v(q, "Ino")) + "。");
			return balances(record(u, ssn, s, "账户", ok("提现成功")), u);
		}
		if ("c02.do".equals(p)) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (int i = u.lottery.size() - 1; i >= 0; i--) {
				Lottery o = settle(u, u.lottery.get(i));
				if (!"1".equals(v(q, "Rst")) || !"3".equals(o.flag)) {
					rows.add(row("LotteryNo", o.game, "BatchCode", o.batch, "OrderId", o.id, "NewOrderTime", o.time, "OrderSettleFlag", o.flag,
							"OrderState", "3", "TransferState", o.transfer, "OrderAmt", String.valueOf(o.amt), "OrderPrizeAmt", String.valueOf(o.prize)));
				}
			}
			return list(page(rows, q));
		}
		if ("c03.do".equals(p)) {
			for (Lottery o : u.lottery) {
				if (o.id.equals(v(q, "OrderId"))) {
					settle(u, o);
					Map<String, Object> r = ok("查询成功", "LotteryNo", o.game, "OrderId", o.id, "BatchCode", o.batch, "OrderAmt", String.valueOf(o.amt),
							"OrderNum", String.valueOf(o.notes), "OrderMultiples", String.valueOf(o.multiple), "OrderPrizeAmt", String.valueOf(o.prize),
							"IssuperAdd", "0", "NewOrderTime", o.time, "TransferState", o.transfer, "OrderSettleFlag", o.flag, "OrderState", "3",
							"OpenDate", o.drawAt, "OpenaWardCode", "3".equals(o.flag) ? "" : drawCode(game(o.game), o.batch));
					r.put("List", Collections.singletonMap("Row", o.bets));
					return r;
				}
			}
			return fail("5134", "订单不存在");
		}
		if ("giftCardMng/queryGiftCard.sxf".equals(p)) {
			List<Object> kinds = new ArrayList<Object>();
			Map<String, Object> kind = null;
			for (String[] g : GIFT_CARDS) {
				if (kind == null || !g[0].equals(kind.get("CardNo"))) {
					kind = new LinkedHashMap<String, Object>();
					kind.put("CardName", g[1]);
					kind.put("CardNo", g[0]);
					kind.put("CardList", new ArrayList<Object>());
					kinds.add(kind);
				}
				// CardAmount: the face value as the list shows it (yuan); OriginAmount and SellAmount in fen
				((List<Object>) kind.get("CardList")).add(row("CardAmount", String.valueOf(Long.parseLong(g[3]) / 100), "CardAmountNo", g[2], "SellAmount", g[4], "OriginAmount", g[3], "CardNum", String.valueOf(stock(g))));
			}
			Map<String, Object> r = ok("查询成功");
			r.put("List", kinds);
			return r;
		}
		if (p.startsWith("nocardPay/")) {
			return noCard(q, u);
		}
		String code = p.replaceFirst("\\.(do|sxf)$", "");
		if (name(code) != null && !"v06".equals(code)) {
			return pay(q, u, code);
		}
		return null;
	}

	private static boolean needsLogin(String p) {
		return p.startsWith("nocardPay/") || p.startsWith("giftCardMng/") || p.startsWith("bankCard/") || p.startsWith("pushMessage/")
				|| p.matches("(m04|m10|m17|m18|m21|m24|v0[1-6]|b\\d\\d|c0[234]|gc01)\\.do");
	}

	// ------------------------------------------------------------------ accounts, readers, messages

	private static String menu(User u) {
		if (u.menu != null) {
			return u.menu;
		}
		return "F1&F2&F3&F4&F5&F6&F12&F13&F14&F15" + ("1".equals(u.ust) ? "&F18" : "") + "&F19&F20";
	}

	private static Map<String, Object> balances(Map<String, Object> r, User u) {
		if ("0000".equals(r.get("Rcd"))) {
			r.put("AcntBalance", String.valueOf(u.balance));
			r.put("AcntCfBalance", String.valueOf(u.balance));
			r.put("AcntTxBalance", String.valueOf(u.balance));
		}
		return r;
	}

	private static Map<String, Object> reader(Req q, User u) {
		String tid = v(q, "Tid");
		if (tid.isEmpty()) {
			return fail("5147", "未检测到刷卡器编号");
		}
		User owner = null;
		for (User o : db.users.values()) {
			if (tid.equals(o.tid)) {
				owner = o;
			}
		}
		String uk = v(q, "UK");
		if (owner != null && owner != u) {
			return fail("5149", "该刷卡器已与其他用户绑定");
		}
		if ("m19.do".equals(q.path)) {
			if (u.tid.isEmpty()) {
				return fail("5148", "该用户和当前刷卡器未绑定");
			}
			return u.tid.equals(tid) ? ok("刷卡器状态正常") : fail("5150", "该用户已与其他刷卡器绑定");
		}
		if ("1".equals(uk) || "3".equals(uk)) {
			if ("1".equals(uk) && !u.tid.isEmpty() && !u.tid.equals(tid)) {
				return fail("5150", "该用户已与其他刷卡器绑定");
			}
			u.tid = tid;
			message(u, "刷卡器绑定成功", "刷卡器" + tid + "已绑定到您的账户。");
		} else {
			if (!tid.equals(u.tid)) {
				return fail("5148", "该用户和当前刷卡器未绑定");
			}
			u.tid = "";
			message(u, "刷卡器已解绑", "刷卡器" + tid + "已与您的账户解除绑定。");
		}
		return ok("操作成功", "GdNum", menu(u));
	}

	private static void message(User u, String title, String content) {
		u.messages.add(0, row("Nid", String.valueOf(++db.seq), "Ntl", title, "Nct", content, "Ntp", "3", "Nst", "0"));
	}

	/** UK 2 system notices, 3 the user's own, anything else both; listed notices of a type count as read afterwards. */
	private static Map<String, Object> messages(Req q, User u) {
		String uk = v(q, "UK");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		int system = 0, self = 0;
		Set<String> read = u == null ? Collections.<String>emptySet() : u.read;
		for (Map<String, String> m : db.system) {
			system += read.contains(m.get("Nid")) ? 0 : 1;
			if (!"3".equals(uk)) {
				all.add(m);
			}
		}
		for (Map<String, String> m : u == null ? Collections.<Map<String, String>>emptyList() : u.messages) {
			self += read.contains(m.get("Nid")) ? 0 : 1;
			if (!"2".equals(uk)) {
				all.add(m);
			}
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : page(all, q)) {
			Map<String, String> r = new LinkedHashMap<String, String>(m);
			r.put("Nst", read.contains(m.get("Nid")) ? "1" : "0");
			rows.add(r);
			if (u != null && ("2".equals(uk) || "3".equals(uk))) {
				u.read.add(m.get("Nid"));
			}
		}
		Map<String, Object> r = ok("查询成功", "Snum", String.valueOf(system), "Unum", String.valueOf(self));
		r.put("List", Collections.singletonMap("Row", rows));
		return r;
	}

	// ------------------------------------------------------------------ payments

	/** b12: serial, date and fee for the payment that follows; Ast 1 = that payment needs an SMS code if made without card. */
	private static Map<String, Object> serial(Req q, User u) {
		String code = v(q, "TranCd"), ino = v(q, "Ino");
		long amt = fen(v(q, "Amt"));
		if (name(code) == null) {
			return fail("5118", "不支持的交易类型");
		}
		if (amt < 0) {
			return fail("5119", "金额格式不正确");
		}
		if (code.matches("b0[24]|b22")) {
			String[] b = bin(ino);
			if (b == null) {
				return fail("1014", "转入卡号无效");
			}
			if ("b04".equals(code) && !"02".equals(b[2])) {
				return fail("5113", "转入卡不是信用卡");
			}
		}
		long fee = "b02".equals(code) || "b04".equals(code) ? Math.max(200, amt / 1000) : "b22".equals(code) || "b18".equals(code) ? amt * 5 / 1000 : 0;
		String ssn = ssn();
		String[] s = { u.lid, code, String.valueOf(amt), String.valueOf(fee), ino, now("yyyyMMddHHmmss"), amt >= 10000 ? "1" : "0", "0" };
		db.serials.put(ssn, s);
		return ok("交易受理成功", "Ssn", ssn, "Fee", s[3], "RDt", s[5], "Ast", s[6]);
	}

	/**
	 * The payment after b12 (CustomRequest, the FM request classes, no-card pay): serial, amount,
	 * payer (TxnTp 2 account, 3 bound card, else the swiped card Ono), then the goods.
	 * Serial s = lid, code, amount, fee, target, date, ast, used.
	 */
	private static Map<String, Object> pay(Req q, User u, String code) {
		String[] s = db.serials.get(v(q, "Ssn"));
		if (s == null || !s[0].equals(u.lid) || !s[1].equals(code)) {
			return fail("5102", "交易流水号无效");
		}
		if ("1".equals(s[7])) {
			return fail("5120", "该笔交易已完成，请勿重复提交");
		}
		long amt = fen(v(q, "Amt")), fee = Long.parseLong(s[3]), total = amt + fee;
		if (amt != Long.parseLong(s[2])) {
			return fail("5103", "交易金额与订单不符");
		}
		String ssn = v(q, "Ssn"), tp = v(q, "TxnTp"), payer;
		if ("2".equals(tp)) {
			payer = "账户";
			if (!u.payPwd) {
				return record(u, ssn, s, payer, fail("5104", "尚未设置支付密码"));
			}
			if (v(q, "Pkey").isEmpty()) {
				return record(u, ssn, s, payer, fail("1055", "支付密码错误"));
			}
			if (u.balance < total) {
				return record(u, ssn, s, payer, fail("1051", "账户余额不足"));
			}
		} else if ("3".equals(tp)) {
			Map<String, String> c = u.quick.get(v(q, "Ono"));
			payer = v(q, "Ono");
			if (c == null) {
				return record(u, ssn, s, payer, fail("1014", "未绑定该银行卡"));
			}
			if ("1".equals(s[6]) && !sms(v(q, "VerCd"), c.get("BankPhone"), u.lid)) {
				return record(u, ssn, s, payer, fail("5108", "短信验证码错误"));
			}
			if (v(q, "Pkey").isEmpty()) {
				return record(u, ssn, s, payer, fail("1055", "支付密码错误"));
			}
			if (card(payer) < total) {
				return record(u, ssn, s, payer, fail("1051", "银行卡余额不足"));
			}
		} else {
			payer = v(q, "Ono");
			if (bin(payer) == null) {
				return record(u, ssn, s, payer, fail("1014", "无效卡号"));
			}
			if (v(q, "Okey").isEmpty() && !"99".equals(v(q, "OkFmt"))) {
				return record(u, ssn, s, payer, fail("1055", "请输入银行卡密码"));
			}
			if (card(payer) < total) {
				return record(u, ssn, s, payer, fail("1051", "余额不足"));
			}
		}
		// b22 answers what was taken from the payer's card (amount and fee); the app shows the difference as the fee
		Map<String, Object> r = ok("交易成功", "Fee", String.valueOf("b22".equals(code) ? total : fee));
		String target = deliver(q, u, code, amt, ssn, r);
		if (!"0000".equals(r.get("Rcd"))) {
			return record(u, ssn, s, payer, r);
		}
		if ("2".equals(tp)) {
			u.balance -= total;
			bookEntry(u, -total, name(code) + (fee > 0 ? "（含手续费" + yuan(fee) + "元）" : ""));
		} else {
			db.cards.put(payer, card(payer) - total);
			u.usedCards.add(payer);
		}
		if ("b09".equals(code)) {
			r.put("Blc", String.valueOf(card(payer)));
		}
		s[4] = target;
		s[7] = "1";
		if (!"b09".equals(code)) {
			message(u, name(code) + "成功", "您于" + now("yyyy-MM-dd HH:mm") + "支付" + yuan(total) + "元，" + name(code) + "成功，流水号" + ssn + "。");
		}
		return balances(record(u, ssn, s, payer, r), u);
	}

	/** Checks and hands over what was paid for; a failure goes into r and nothing is delivered. Returns the receiving side. */
	private static String deliver(Req q, User u, String code, long amt, String ssn, Map<String, Object> r) {
		if (code.matches("b0[24]|b22")) {
			String ino = v(q, "Ino");
			if (bin(ino) == null) {
				fail(r, "1014", "转入卡号无效");
				return ino;
			}
			db.cards.put(ino, card(ino) + amt);
			if (!"b22".equals(code)) {
				String[] b = bin(ino);
				u.saved.put(ino, row("Val", ino, "AcNm", v(q, "Inm"), "Bnm", b[1], "UK", "b02".equals(code) ? "1" : "2"));
			}
			return ino;
		}
		if ("b08".equals(code)) {
			String[] bill = db.bills.get(v(q, "OSsn"));
			if (bill == null) {
				fail(r, "5106", "账单不存在");
			} else if (!"1".equals(bill[2]) && amt < Long.parseLong(bill[1])) {
				fail(r, "5121", "缴费金额不能小于欠费金额");
			} else {
				bill[2] = "1";
			}
			return v(q, "GdNum");
		}
		if ("b18".equals(code)) {
			String[] o = db.merchantOrders.get(v(q, "GdNum"));
			if (o == null || "1".equals(o[5])) {
				fail(r, "5116", "订单不存在或已支付");
			} else if (amt != Long.parseLong(o[4])) {
				fail(r, "5103", "交易金额与订单不符");
			} else {
				o[5] = "1";
			}
			return v(q, "MCd");
		}
		if ("b15".equals(code)) {
			long[] loan = u.loans.get(v(q, "Mno"));
			if (loan == null || loan[0] < amt) {
				fail(r, "5135", loan == null ? "贷款不存在" : "还款金额超过待还金额");
			} else {
				loan[0] -= amt;
			}
			return v(q, "Mno");
		}
		if ("v04".equals(code)) {
			u.balance += amt;
			bookEntry(u, amt, "账户充值");
			return u.lid;
		}
		if ("c04".equals(code)) {
			return bet(q, u, amt, r);
		}
		if ("b13".equals(code)) {
			return airOrder(q, u, amt, ssn);
		}
		if ("b05".equals(code) || "b06".equals(code)) {
			return "b05".equals(code) ? v(q, "Mno") : v(q, "qq");
		}
		if ("b10".equals(code) || "b14".equals(code) || "gc01".equals(code) || "giftCardMng/doPay".equals(code)) {
			int count = Math.max(1, integer("b14".equals(code) ? v(q, "UK") : v(q, "GdNum"), 1));
			String phone = !v(q, "IPno").isEmpty() ? v(q, "IPno") : v(q, "Mno");
			if ("giftCardMng/doPay".equals(code) || "gc01".equals(code)) {
				String[] g = null;
				for (String[] c : GIFT_CARDS) {
					if (c[0].equals(v(q, "Mno")) && c[2].equals(v(q, "Cno"))) {
						g = c;
					}
				}
				if (g == null) {
					fail(r, "5124", "电商卡不存在");
					return "";
				}
				if (stock(g) < count) {
					fail(r, "5117", "库存不足");
					return "";
				}
				if (amt != Long.parseLong(g[4]) * count) {
					fail(r, "5103", "交易金额与订单不符");
					return "";
				}
				db.stock.put(g[2], stock(g) - count);
			}
			StringBuilder cards = new StringBuilder();
			for (int i = 0; i < count; i++) {
				cards.append(i == 0 ? "" : ",").append(ssn).append(i);
			}
			log("短信 " + phone + ": " + name(code) + "卡号" + cards + "，密码" + hex(ssn.hashCode()).substring(8));
			r.put("Sm", cards.toString());
			return phone;
		}
		return "";
	}

	/** A row of the transaction records (m04); Sm is what the record screen shows as the number: the cards or tickets sold, for a withdrawal the card paid out to. */
	private static Map<String, Object> record(User u, String ssn, String[] s, String payer, Map<String, Object> r) {
		u.records.add(0, row("TranNo", ssn, "TranCd", s[1], "OAcc", "账户".equals(payer) ? u.lid : mask(payer), "IAcc", s[4], "Amt", s[2],
				"Tm", now("yyyyMMddHHmmss"), "Sm", r.get("Sm") != null ? (String) r.get("Sm") : "v06".equals(s[1]) ? mask(s[4]) : "", "Rcd", (String) r.get("Rcd"), "RDesc", (String) r.get("RDesc")));
		return r;
	}

	/** An account-book entry (v03); the app shows c_amt as sent, followed by 元, so it goes in yuan. */
	private static void bookEntry(User u, long amt, String digest) {
		u.book.add(0, row("c_dt", now("yyyyMMdd"), "c_tm", now("HHmmss"), "c_amt", yuan(amt), "book_digest", digest));
	}

	/** b07: what the account owes this month (0 once b08 paid it; paying more is a prepayment). */
	private static Map<String, Object> bill(Req q) {
		String unit = v(q, "MCd"), account = v(q, "GdNum");
		String[] company = null;
		for (String c : COMPANIES) {
			if (c.endsWith("#" + unit)) {
				company = c.split("#");
			}
		}
		if (company == null) {
			return fail("5136", "缴费单位不存在");
		}
		if (!account.matches("\\d{" + company[4] + "}")) {
			return fail("5114", company[3] + "应为" + company[4] + "位数字");
		}
		String key = unit + "/" + account + "/" + now("yyyyMM");
		for (Map.Entry<String, String[]> e : db.bills.entrySet()) {
			if (e.getValue()[0].equals(key)) {
				return ok("查询成功", "TAmt", "1".equals(e.getValue()[2]) ? "0" : e.getValue()[1], "OSsn", e.getKey());
			}
		}
		String ssn = ssn();
		long due = Long.parseLong(account.substring(account.length() - 5)) % 30000 + 1000;
		db.bills.put(ssn, new String[] { key, String.valueOf(due), "0" });
		return ok("查询成功", "TAmt", String.valueOf(due), "OSsn", ssn);
	}

	// ------------------------------------------------------------------ no-card pay (second channel)

	private static Map<String, Object> noCard(Req q, User u) {
		String p = q.path.substring("nocardPay/".length()), no = v(q, "Ono");
		if ("queryBindCard.sxf".equals(p)) {
			Map<String, Object> r = ok("查询成功", "CardNum", String.valueOf(u.quick.size()), "CardCount", u.everBound ? "1" : "0");
			r.put("List", new ArrayList<Object>(u.quick.values()));
			return r;
		}
		if ("queryCardBin.sxf".equals(p)) {
			String[] b = bin(no);
			if (b == null) {
				return fail("1014", "无法识别的银行卡号");
			}
			return ok("查询成功", "Ctp", b[2], "InsCd", b[3], "Cnm", b[1]);
		}
		if ("bindCard.sxf".equals(p)) {
			String[] b = bin(no);
			if (b == null) {
				return fail("1014", "无效卡号");
			}
			if (u.quick.containsKey(no)) {
				return fail("5131", "该卡已绑定");
			}
			if (!v(q, "OCerNo").equalsIgnoreCase(u.idNo) || !v(q, "Onm").equals(u.name)) {
				return fail("5127", "持卡人信息与注册信息不符");
			}
			if (!v(q, "Mno").matches("1\\d{10}")) {
				return fail("5129", "预留手机号码格式不正确");
			}
			if ("02".equals(b[2]) && v(q, "Cvn").isEmpty()) {
				return fail("5137", "请输入信用卡CVN2和有效期");
			}
			u.quick.put(no, row("BankName", b[1], "CardNo", no, "PayCard", u.quick.isEmpty() ? "1" : "0", "CardType", b[2], "BankPhone", v(q, "Mno")));
			u.everBound = true;
			message(u, "快捷支付开通成功", b[1] + "卡" + mask(no) + "已绑定。");
			return ok("绑卡成功");
		}
		if ("pwdUpdCheck.sxf".equals(p)) {
			List<String> phones = new ArrayList<String>();
			phones.add(u.lid);
			for (Map<String, String> c : u.quick.values()) {
				phones.add(c.get("BankPhone"));
			}
			if (!v(q, "VerCd").isEmpty() && !sms(v(q, "VerCd"), phones.toArray(new String[0]))) {
				return fail("5108", "短信验证码错误");
			}
			if ("2".equals(v(q, "Ctp")) && (!u.payPwd || v(q, "OPkey").isEmpty())) {
				return fail("5104", "支付密码错误");
			}
			if ("1".equals(v(q, "Ctp")) && v(q, "NPkey").isEmpty()) {
				return fail("5133", "支付密码不能为空");
			}
			u.payPwd = true;
			return ok("支付密码设置成功", "Ast", "1".equals(u.ust) ? "0" : "1");
		}
		Map<String, String> c = u.quick.get(no);
		if (c == null) {
			return fail("1014", "未绑定该银行卡");
		}
		if ("delBindCard.sxf".equals(p)) {
			u.quick.remove(no);
			if ("1".equals(c.get("PayCard")) && !u.quick.isEmpty()) {
				u.quick.values().iterator().next().put("PayCard", "1");
			}
			return ok("解绑成功");
		}
		if ("setDefaultPayCard.sxf".equals(p)) {
			for (Map<String, String> o : u.quick.values()) {
				o.put("PayCard", o == c ? "1" : "0");
			}
			return ok("设置成功");
		}
		return null;
	}

	// ------------------------------------------------------------------ lottery

	private static String[] game(String code) {
		for (String[] g : GAMES) {
			if (g[0].equalsIgnoreCase(code)) {
				return g;
			}
		}
		return null;
	}

	private static boolean drawDay(String[] g, Calendar day) {
		return g[2].indexOf((char) ('0' + day.get(Calendar.DAY_OF_WEEK))) >= 0;
	}

	private static Calendar at(Calendar day, String hhmm) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2)));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Year and the number of this game's draw days since 1 January, e.g. 2025063. */
	private static String batch(String[] g, Calendar day) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.DAY_OF_YEAR, 1);
		int n = 0;
		for (; c.get(Calendar.DAY_OF_YEAR) <= day.get(Calendar.DAY_OF_YEAR) && c.get(Calendar.YEAR) == day.get(Calendar.YEAR); c.add(Calendar.DATE, 1)) {
			n += drawDay(g, c) ? 1 : 0;
		}
		return day.get(Calendar.YEAR) + String.format("%03d", n);
	}

	/** Draw days, newest first, starting from today: sold = false gives those already drawn, true the one on sale. */
	private static List<Calendar> drawDays(String[] g, boolean onSale, int count) {
		List<Calendar> days = new ArrayList<Calendar>();
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		for (int i = 0; days.size() < count && i < 800; i++, c.add(Calendar.DATE, onSale ? 1 : -1)) {
			if (drawDay(g, c) && (onSale ? at(c, "2000").after(now) : !at(c, g[3]).after(now))) {
				days.add((Calendar) c.clone());
			}
		}
		return days;
	}

	/** The drawn numbers of an issue, e.g. "03,09,14,20,27,31|08" (ssq), "02,11,19,25,33|04,10" (dlt), "4,0,7" (3d). */
	private static String drawCode(String[] g, String batch) {
		java.util.Random rnd = new java.util.Random((g[0] + batch).hashCode());
		if ("3d".equals(g[0])) {
			return rnd.nextInt(10) + "," + rnd.nextInt(10) + "," + rnd.nextInt(10);
		}
		boolean ssq = "ssq".equals(g[0]);
		return balls(rnd, ssq ? 6 : 5, ssq ? 33 : 35) + "|" + balls(rnd, ssq ? 1 : 2, ssq ? 16 : 12);
	}

	private static String balls(java.util.Random rnd, int n, int max) {
		List<Integer> all = new ArrayList<Integer>();
		for (int i = 1; i <= max; i++) {
			all.add(i);
		}
		Collections.shuffle(all, rnd);
		List<Integer> pick = new ArrayList<Integer>(all.subList(0, n));
		Collections.sort(pick);
		StringBuilder sb = new StringBuilder();
		for (Integer i : pick) {
			sb.append(sb.length() == 0 ? "" : ",").append(String.format("%02d", i));
		}
		return sb.toString();
	}

	private static Map<String, Object> issues(String code) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String[] g : GAMES) {
			if (code.isEmpty() || g[0].equalsIgnoreCase(code)) {
				Calendar day = drawDays(g, true, 1).get(0);
				List<Calendar> last = drawDays(g, false, 1);
				String start = last.isEmpty() ? "" : stamp(at(last.get(0), g[3]));
				rows.add(row("LotteryNo", g[0], "BatchCode", batch(g, day), "StartTime", start, "EndTime", stamp(at(day, "2000")), "OpenAwardTime", stamp(at(day, g[3]))));
			}
		}
		return list(rows);
	}

	private static Map<String, Object> draws(String code, String from, String to) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		int b = integer(from, 1), e = integer(to, b + 9);
		for (String[] g : GAMES) {
			if (code.isEmpty() || g[0].equalsIgnoreCase(code)) {
				List<Calendar> days = drawDays(g, false, code.isEmpty() ? 1 : Math.min(e, 200));
				for (int i = code.isEmpty() ? 0 : b - 1; i < days.size(); i++) {
					String batch = batch(g, days.get(i));
					rows.add(row("LotteryNo", g[0], "BatchCode", batch, "OpenDate", stamp(at(days.get(i), g[3])), "OpenaWardCode", drawCode(g, batch)));
				}
			}
		}
		return list(rows);
	}

	/** c04: a bet on the issue on sale; tickets "numbers-multiple-count-playType-amount-0" joined by '@'. */
	private static String bet(Req q, User u, long amt, Map<String, Object> r) {
		String[] g = game(v(q, "LotteryNo"));
		if (g == null) {
			fail(r, "5122", "不支持的彩种");
			return "";
		}
		Calendar day = drawDays(g, true, 1).get(0);
		if (!batch(g, day).equals(v(q, "BatchCode"))) {
			fail(r, "5122", "第" + v(q, "BatchCode") + "期已停止销售");
			return "";
		}
		int notes = integer(v(q, "BetNum"), 0), multiple = integer(v(q, "BetMultiples"), 0);
		if (notes <= 0 || multiple <= 0 || v(q, "BetNumContent").isEmpty() || amt != notes * multiple * 200L) {
			fail(r, "5123", "投注金额与注数不符");
			return "";
		}
		Lottery o = new Lottery();
		o.id = now("yyyyMMdd") + (++db.seq);
		o.game = g[0];
		o.batch = batch(g, day);
		o.time = now("yyyyMMddHHmmss");
		o.drawAt = stamp(at(day, g[3]));
		o.content = v(q, "BetNumContent");
		o.amt = amt;
		o.notes = notes;
		o.multiple = multiple;
		for (String t : o.content.split("@")) {
			String[] f = t.split("-");
			o.bets.add(row("BetCode", f[0], "PlayMethod", f.length > 3 ? f[3] : "101", "BetNum", f.length > 2 ? f[2] : "1", "BetPrizeAmt", "0", "BetFlag", "3", "BetState", "1", "IsBigAward", "0"));
		}
		u.lottery.add(o);
		r.put("OrderId", o.id);
		return g[1] + "第" + o.batch + "期";
	}

	/** After the draw: prizes per ticket; up to 10000 yuan is paid into the account at once. */
	private static Lottery settle(User u, Lottery o) {
		if (!"3".equals(o.flag) || o.drawAt.compareTo(now("yyyyMMddHHmmss")) > 0) {
			return o;
		}
		String draw = drawCode(game(o.game), o.batch);
		for (Map<String, String> b : o.bets) {
			long[] won = prize(o.game, b.get("BetCode"), draw);
			long p = won[0] * o.multiple;
			o.prize += p;
			b.put("BetPrizeAmt", String.valueOf(p));
			b.put("BetFlag", p > 0 ? "1" : "2");
			b.put("IsBigAward", won[1] > 0 ? "1" : "0");
			o.big = won[1] > 0 ? "1" : o.big;
		}
		o.flag = o.prize > 0 ? "1" : "2";
		if (o.prize > 0 && o.prize <= 1000000) {
			u.balance += o.prize;
			bookEntry(u, o.prize, "彩票返奖 " + o.id);
			o.transfer = "1";
		}
		if (o.prize > 0) {
			message(u, "彩票中奖", "您的订单" + o.id + "中奖" + yuan(o.prize) + "元" + ("1".equals(o.transfer) ? "，奖金已打入您的账户。" : "，我们将与您联系兑奖。"));
		}
		return o;
	}

	/** Prize in fen of one multiple of a ticket (simple or multiple-number), and the count of first prizes. */
	private static long[] prize(String game, String nums, String draw) {
		if ("3d".equals(game)) {
			return new long[] { nums.replaceAll("\\D", "").equals(draw.replaceAll("\\D", "")) ? 104000 : 0, 0 };
		}
		String[] t = nums.split("\\|"), d = draw.split("\\|");
		if (t.length < 2) {
			return new long[] { 0, 0 };
		}
		boolean ssq = "ssq".equals(game);
		int fn = ssq ? 6 : 5, bn = ssq ? 1 : 2;
		int hf = hits(t[0], d[0]), mf = t[0].split(",").length - hf, hb = hits(t[1], d[1]), mb = t[1].split(",").length - hb;
		long total = 0, first = 0;
		for (int h = 0; h <= fn; h++) {
			for (int j = 0; j <= bn; j++) {
				long ways = choose(hf, h) * choose(mf, fn - h) * choose(hb, j) * choose(mb, bn - j);
				long each = ssq ? ssqPrize(h, j) : dltPrize(h, j);
				total += ways * each;
				first += h == fn && j == bn ? ways : 0;
			}
		}
		return new long[] { total, first };
	}

	private static long ssqPrize(int h, int j) {
		if (h == 6) {
			return j == 1 ? 500000000L : 10000000L;
		}
		if (h == 5 && j == 1) {
			return 300000;
		}
		if (h + j == 5) {
			return 20000;
		}
		if (h + j == 4) {
			return 1000;
		}
		return j == 1 ? 500 : 0;
	}

	private static long dltPrize(int h, int j) {
		long[][] table = { { 0, 0, 500 }, { 0, 0, 500 }, { 0, 500, 1500 }, { 500, 1500, 20000 }, { 10000, 30000, 300000 }, { 1000000, 10000000, 1000000000L } };
		return table[h][j];
	}

	private static int hits(String picked, String drawn) {
		Set<String> d = new HashSet<String>(Arrays.asList(drawn.split(",")));
		int n = 0;
		for (String s : picked.split(",")) {
			n += d.contains(s.trim()) ? 1 : 0;
		}
		return n;
	}

	private static long choose(int n, int k) {
		if (k < 0 || k > n) {
			return 0;
		}
		long r = 1;
		for (int i = 0; i < k; i++) {
			r = r * (n - i) / (i + 1);
		}
		return r;
	}

	// ------------------------------------------------------------------ air tickets (JSON)

	private static Object air(Req q) {
		Map<String, Object> j = q.json == null ? new HashMap<String, Object>() : q.json;
		String p = q.path, user = s(j.get("user"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		if (p.endsWith("OrderInfoManage/orderInfoQuery")) {
			User u = db.users.get(s(j.get("userId")));
			if (u == null || u.airOrders.isEmpty()) {
				return air(r, "100010", "没有查询到订单");
			}
			air(r, "000000", "查询成功");
			r.put("corderInfos", u.airOrders);
			return r;
		}
		String signed = p.endsWith("queryAirLine/query") ? s(j.get("clientCode")) + s(j.get("routeType")) + s(j.get("flightDate")) + s(j.get("fromCity")) + s(j.get("toCity"))
				: s(j.get("clientCode")) + user;
		if (!md5(signed + "YOUR_SIGN_KEY").equalsIgnoreCase(s(j.get("sign")))) {
			return air(r, "100003", "签名错误");
		}
		if (p.endsWith("queryAirLine/query")) {
			return flights(r, s(j.get("fromCity")), s(j.get("toCity")), s(j.get("flightDate")));
		}
		List<Map<String, String>> passengers = people(db.passengers, user), contacts = people(db.contacts, user);
		if (p.endsWith("ContactInfo/load")) {
			air(r, "000000", "查询成功");
			r.put("passengerInfo", passengers);
			r.put("communicationInfo", contacts);
			return r;
		}
		for (Object o : j.get("infos") instanceof List ? (List<?>) j.get("infos") : Collections.emptyList()) {
			Map<String, Object> info = (Map<String, Object>) o;
			boolean passenger = p.endsWith("del") ? "1".equals(s(info.get("type"))) : info.containsKey("identification");
			List<Map<String, String>> target = passenger ? passengers : contacts;
			Map<String, String> old = null;
			for (Map<String, String> m : target) {
				old = m.get("id").equals(s(info.get("id"))) ? m : old;
			}
			if (p.endsWith("del") || "2".equals(s(info.get("operation")))) {
				if (old == null) {
					return air(r, "100004", "记录不存在");
				}
				target.remove(old);
			}
			if (p.endsWith("sync")) {
				Map<String, String> m = passenger ? row("id", "", "name", s(info.get("name")), "identification", s(info.get("identification")))
						: row("id", "", "name", s(info.get("name")), "cellphone", s(info.get("cellphone")), "email", s(info.get("email")), "otherContact", s(info.get("otherContact")));
				m.put("id", old != null ? old.get("id") : String.valueOf(++db.seq));
				target.add(m);
			}
		}
		return air(r, "000000", "操作成功");
	}

	private static Map<String, Object> air(Map<String, Object> r, String code, String memo) {
		r.put("retCode", code);
		r.put("retMemo", memo);
		return r;
	}

	private static List<Map<String, String>> people(Map<String, List<Map<String, String>>> all, String user) {
		if (!all.containsKey(user)) {
			all.put(user, new ArrayList<Map<String, String>>());
		}
		return all.get(user);
	}

	/** Flights for a route and day: airlines, times and distance follow the route; discounts deepen the earlier one books; seats fall as b13 sells them. */
	private static Map<String, Object> flights(Map<String, Object> r, String from, String to, String date) {
		if (from.isEmpty() || to.isEmpty() || from.equals(to)) {
			return air(r, "100001", "出发城市与到达城市不能相同");
		}
		long days;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			days = (f.parse(date).getTime() - f.parse(now("yyyy-MM-dd")).getTime()) / 86400000L;
		} catch (Exception e) {
			return air(r, "100002", "日期格式不正确");
		}
		if (days < 0) {
			return air(r, "100002", "航班日期不能早于今天");
		}
		int h = Math.abs((from + to).hashCode()), dist = 500 + h % 2000, n = 3 + Math.abs((from + to + date).hashCode()) % 3;
		long full = Math.round(dist * 0.075) * 10;
		double cheap = Math.max(0.4, 1.0 - days * 0.04);
		String[][] seats = { { "F", "F", "1.5" }, { "C", "C", "1.3" }, { "Y", "Y", "1.0" }, { "B", "Y", "0.8" }, { "M", "Y", String.valueOf(Math.round(cheap * 20) / 20.0) } };
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < n; i++) {
			String[] al = AIRLINES[(h / 7 + i) % AIRLINES.length];
			String no = al[0] + (1000 + (h / 13 + i * 173) % 9000);
			int dep = 7 * 60 + i * (14 * 60 / n) + (h + i * 37) % 50, arr = (dep + 60 + dist / 12) % (24 * 60);
			Map<String, Object> fl = new LinkedHashMap<String, Object>(row("flightNo", no, "airCompanyName", al[0], "fromPort", airport(from), "toPort", airport(to),
					"fromTime", String.format("%02d%02d", dep / 60, dep % 60), "toTime", String.format("%02d%02d", arr / 60, arr % 60), "distance", String.valueOf(dist),
					"planeType", new String[] { "320", "738", "333", "789" }[(h + i) % 4], "stopnum", "0",
					"meal", dep < 9 * 60 ? "B" : dep < 14 * 60 ? "L" : dep < 17 * 60 ? "S" : "D", "audletAirportTax", "50",
					"audultFuelTax", dist > 800 ? "20" : "0", "basePrice", String.valueOf(full), "param1", "T" + (1 + (h + i) % 3), "param2", "T" + (1 + (h / 3 + i) % 2), "param3", ""));
			List<Object> cabins = new ArrayList<Object>();
			for (String[] c : seats) {
				Integer sold = db.seats.get(no + date + c[0]);
				int left = 10 - (sold == null ? 0 : sold);
				if (left > 0) {
					String price = String.valueOf(Math.round(full * Double.parseDouble(c[2]) / 10) * 10);
					cabins.add(row("seatClassCod", c[0], "discount", c[2], "seatNum", String.valueOf(left), "parPrice", price, "commisionInf", "0",
							"adultPrice", price, "param1", c[1], "param2", "", "param3", rules(c[2], Long.parseLong(price))));
				}
			}
			if (!cabins.isEmpty()) {
				fl.put("cseats", cabins);
				list.add(fl);
			}
		}
		air(r, "000000", "查询成功");
		r.put("cflights", list);
		return r;
	}

	/** The airport of a city. */
	private static String airport(String city) {
		for (String[] c : CITY_AIRPORTS) {
			if (c[0].equals(city)) {
				return c[1];
			}
		}
		return city;
	}

	/** Refund and change rules of a seat: the deeper the discount, the higher the fees (in yuan, from the seat's price). */
	private static String rules(String discount, long price) {
		double d = Double.parseDouble(discount);
		int refund = d >= 1 ? 5 : d >= 0.8 ? 10 : 20, change = d >= 1 ? 0 : refund / 2;
		return "退票：起飞前收取票价" + refund + "%的退票费（￥" + price * refund / 100 + "）\n改期：" + (change == 0 ? "免费改期" : "收取票价" + change + "%的改期费（￥" + price * change / 100 + "）")
				+ "\n签转：" + (d >= 1 ? "可以签转" : "不得签转");
	}

	/** b13: the ticket order the air-order query lists; each passenger comes as "<Name>..</Name><IdentityNo>..</IdentityNo>" in a CpassengerInfos element of its own. */
	private static String airOrder(Req q, User u, long amt, String ssn) {
		List<Object> tickets = new ArrayList<Object>();
		Matcher m = Pattern.compile("<Name>(.*?)</Name><IdentityNo>(.*?)</IdentityNo>").matcher(q.f.containsKey("FM") ? unescape(q.f.get("FM")) : v(q, "CpassengerInfos"));
		while (m.find()) {
			tickets.add(row("passengerName", m.group(1), "passengerCertcode", m.group(2), "param1", "票号999-" + ssn.substring(ssn.length() - 6) + tickets.size()));
		}
		String date = v(q, "DepartureDate"), seatKey = v(q, "Flight") + date + v(q, "SeatClass");
		Integer sold = db.seats.get(seatKey);
		db.seats.put(seatKey, (sold == null ? 0 : sold) + Math.max(1, tickets.size()));
		Map<String, Object> o = new LinkedHashMap<String, Object>(row("departure", v(q, "Departure"), "arrival", v(q, "Arrival"),
				"passengerNum", String.valueOf(tickets.size()), "orderRegTime", now("yyyy-MM-dd HH:mm:ss"), "amount", yuan(amt), "orderNo", ssn,
				"statusCode", "2", "statusDesc", "已出票", "flightNo", v(q, "Flight"), "departureDate", date, "departureTime", v(q, "DepartureTime"),
				"arrivalDate", date, "arrivalTime", v(q, "ArrivalTime")));
		o.put("tickets", tickets);
		u.airOrders.add(0, o);
		return v(q, "Flight");
	}

	// ------------------------------------------------------------------ pages and files (GET)

	private static Object page(Req q) throws IOException {
		String p = q.path;
		Matcher gg = Pattern.compile("gg(\\d+)\\.jpg").matcher(p);
		if (gg.matches() && Integer.parseInt(gg.group(1)) >= 1 && Integer.parseInt(gg.group(1)) <= BANNERS) {
			int[] colors = { 0xE8541E, 0x2E7D32, 0x1565C0 };
			int c = colors[Integer.parseInt(gg.group(1)) - 1];
			BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 240; y++) {
				for (int x = 0; x < 640; x++) {
					img.setRGB(x, y, ((x + y) / 40) % 2 == 0 ? c : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return new Raw(out.toByteArray(), "image/jpeg");
		}
		if (p.equals("charge/" + chargeVersion() + ".txt")) {
			StringBuilder sb = new StringBuilder();
			for (String c : COMPANIES) {
				sb.append(c).append("\r\n");
			}
			return new Raw(sb.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
		}
		if (db.release != null && p.equals("apk/sxf-" + db.release[0] + ".apk")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("release.txt"));
			zip.write(("version=" + db.release[0] + "\ncode=" + db.release[1] + "\nnotes=" + db.release[3] + "\n").getBytes(StandardCharsets.UTF_8));
			zip.close();
			return new Raw(out.toByteArray(), "application/vnd.android.package-archive");
		}
		// the partner apps' packages (AppDownloader): 苏州生活, 139悦读, 139出行, 无线城市
		String partner = "g".equals(p) ? "com.xwtech.szlife" : "xqw.apk".equals(p) ? "com.cplatform.xqw"
				: "cx/download.php".equals(p) ? "com.android.suzhoumap" : "bcp-server/ajax/downClient".equals(p) ? "com.whty.wicity.china" : null;
		if (partner != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("package.txt"));
			zip.write(("package=" + partner + "\n").getBytes(StandardCharsets.UTF_8));
			zip.close();
			return new Raw(out.toByteArray(), "application/vnd.android.package-archive");
		}
		String body;
		if ("apk/explain.jsp".equals(p)) {
			String code = v(q, "busiCd"), kind = code.replaceFirst(".*_", "");
			String[] g = game(code.replaceFirst("_.*", ""));
			String title = g != null ? g[1] + ("wfgz".equals(kind) ? "玩法规则" : "jxgz".equals(kind) ? "奖项规则" : "玩法介绍")
					: name(code) != null ? name(code) + "业务说明" : "业务说明";
			String week = "";
			for (char d : g == null ? new char[0] : g[2].toCharArray()) {
				week += "日一二三四五六".charAt(d - '1');
			}
			body = "<h3>" + title + "</h3>" + (g != null ? "<p>每周" + week + "开奖，当日20:00停售，" + g[3].substring(0, 2) + ":" + g[3].substring(2) + "开奖。每注2元。</p>"
					: "<p>" + ("b02".equals(code) || "b04".equals(code) ? "手续费为交易金额的0.1%，最低2元。" : "b22".equals(code) ? "手续费为收款金额的0.5%。" : "本业务免收手续费。") + "</p>");
		} else if ("lottery/index.sxf".equals(p)) {
			User u = db.users.get(v(q, "login_id"));
			StringBuilder sb = new StringBuilder("<h3>我的彩票</h3><table>");
			for (Lottery o : u == null ? Collections.<Lottery>emptyList() : u.lottery) {
				settle(u, o);
				sb.append("<tr><td>").append(game(o.game)[1]).append(" 第").append(o.batch).append("期</td><td>").append(yuan(o.amt))
						.append("元</td><td>").append("3".equals(o.flag) ? "未开奖" : "1".equals(o.flag) ? "中奖" + yuan(o.prize) + "元" : "未中奖").append("</td></tr>");
			}
			body = sb.append("</table>").toString();
		} else if ("app/app_login.jsp".equals(p)) {
			body = "<h3>电子缴费</h3><form action=\"app_login.jsp\"><p>手机号 <input name=\"phone\"/></p><p>密码 <input type=\"password\" name=\"pwd\"/></p><input type=\"submit\" value=\"登录\"/></form>";
		} else if (p.startsWith("loan_mobile/")) {
			User u = db.users.get(v(q, "phoneNo"));
			if (u == null || !u.lkey.equalsIgnoreCase(v(q, "password"))) {
				body = "<h3>贷款</h3><p>登录失败：手机号或密码错误</p>";
			} else {
				long want = fen(v(q, "amount"));
				if (p.endsWith("apply") && want > 0) {
					u.loans.put("LN" + now("yyyyMMdd") + (++db.seq), new long[] { want });
					u.balance += want;
					bookEntry(u, want, "贷款放款");
				}
				StringBuilder sb = new StringBuilder("<h3>" + u.name + "的贷款</h3><table>");
				for (Map.Entry<String, long[]> e : u.loans.entrySet()) {
					sb.append("<tr><td>").append(e.getKey()).append("</td><td>待还").append(yuan(e.getValue()[0]))
							.append("元</td><td><a href=\"javascript:cordova.exec(null,null,'PhoneGapPlugin','action_refund',['").append(e.getKey()).append("','")
							.append(e.getValue()[0]).append("'])\">还款</a></td></tr>");
				}
				body = sb.append("</table><form action=\"apply\"><input type=\"hidden\" name=\"phoneNo\" value=\"").append(u.lid)
						.append("\"/><input type=\"hidden\" name=\"password\" value=\"").append(u.lkey).append("\"/>金额(分) <input name=\"amount\"/><input type=\"submit\" value=\"申请贷款\"/></form>").toString();
			}
		} else if (p.isEmpty()) {
			// the partner portal's home page (SuzhouUiqActivity)
			body = "<h3>苏州生活</h3><p><a href=\"g?i=103\">下载苏州生活客户端</a></p>";
		} else if ("custNobind.talvatia".equals(p)) {
			User u = db.users.get(v(q, "loginPhoneNo"));
			body = u == null ? "<p>未查询到商户信息</p>" : "<h3>商户信息</h3><p>商户：" + u.name + "</p><p>手机号：" + u.lid + "</p><p>绑定刷卡器：" + (u.tid.isEmpty() ? "无" : u.tid)
					+ "</p><p>收款卡：" + (u.txAcc.isEmpty() ? "未绑定" : mask(u.txAcc)) + "</p><p>交易笔数：" + u.records.size() + "</p>";
		} else {
			return null;
		}
		return new Raw(("<html><head><meta charset=\"UTF-8\"/></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}

	private static String chargeVersion() {
		return Integer.toHexString(Arrays.hashCode(COMPANIES));
	}

	// ------------------------------------------------------------------ small helpers

	/** A request field; missing and the app's literal "null" read as "". */
	private static String v(Req q, String name) {
		String s = q.f.get(name);
		return s == null || "null".equals(s) ? "" : s.trim();
	}

	private static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static Map<String, Object> ok(String desc, String... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("Rcd", "0000");
		r.put("RDesc", desc);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	private static Map<String, Object> fail(String rcd, String desc) {
		return fail(new LinkedHashMap<String, Object>(), rcd, desc);
	}

	private static Map<String, Object> fail(Map<String, Object> r, String rcd, String desc) {
		r.put("Rcd", rcd);
		r.put("RDesc", desc);
		return r;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The FM channel's list shape: one List element whose children are the rows. */
	private static Map<String, Object> list(List<Map<String, String>> rows) {
		Map<String, Object> r = ok("查询成功");
		r.put("List", Collections.singletonMap("Row", rows));
		return r;
	}

	/** Rows BNum..ENum (from 1). */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Req q) {
		int b = Math.max(1, integer(v(q, "BNum"), 1)), e = Math.min(rows.size(), integer(v(q, "ENum"), b + 9));
		return b > e ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(rows.subList(b - 1, e));
	}

	/** Rows whose date field (yyyyMMdd...) lies within BDt..EDt. */
	private static List<Map<String, String>> dated(List<Map<String, String>> rows, String field, Req q) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : rows) {
			String d = m.get(field).substring(0, 8);
			if ((v(q, "BDt").isEmpty() || d.compareTo(v(q, "BDt")) >= 0) && (v(q, "EDt").isEmpty() || d.compareTo(v(q, "EDt")) <= 0)) {
				out.add(m);
			}
		}
		return out;
	}

	/** True when the code is the last one sent to one of the phones; a code is used once. */
	private static boolean sms(String code, String... phones) {
		for (String phone : phones) {
			if (phone != null && !code.isEmpty() && code.equals(db.sms.get(phone))) {
				db.sms.remove(phone);
				return true;
			}
		}
		return false;
	}

	/** BIN row for a known, Luhn-valid card number, else null. */
	private static String[] bin(String pan) {
		if (!pan.matches("\\d{13,19}")) {
			return null;
		}
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int d = pan.charAt(pan.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		for (String[] b : BINS) {
			if (sum % 10 == 0 && pan.startsWith(b[0])) {
				return new String[] { b[0], b[1], b[2], b[3] };
			}
		}
		return null;
	}

	private static long card(String pan) {
		Long b = db.cards.get(pan);
		return b == null ? CARD_OPENING : b;
	}

	private static int stock(String[] g) {
		Integer n = db.stock.get(g[2]);
		return n == null ? Integer.parseInt(g[5]) : n;
	}

	private static boolean idValid(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static String name(String code) {
		for (int i = 0; i < NAMES.length; i += 2) {
			if (NAMES[i].equals(code)) {
				return NAMES[i + 1];
			}
		}
		return null;
	}

	/** Amount in fen; "" is 0, anything unreadable -1. */
	private static long fen(String s) {
		if (s.isEmpty()) {
			return 0;
		}
		try {
			return new BigDecimal(s).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String yuan(long fen) {
		return new BigDecimal(fen).movePointLeft(2).toPlainString();
	}

	private static int integer(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static String mask(String pan) {
		return pan.length() < 10 ? pan : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
	}

	private static String ssn() {
		return now("yyMMdd") + (++db.seq);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String stamp(Calendar c) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime());
	}

	private static String hex(long n) {
		return String.format("%016x", n);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
