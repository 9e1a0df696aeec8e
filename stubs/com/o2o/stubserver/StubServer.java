/*
 * Stands in for the app's HTTP server (the /otos API and the files it serves). A plain stand-in:
 * it answers each request path with the file a run put for that path in the answers folder
 * (ANSWERS/otos/userVo/manaLogin2.json for /otos/userVo/manaLogin2; a path with an extension,
 * e.g. .xml or .png, is looked up as it is) and 404 when there is none. Each request is appended
 * to the log file as one JSON line: method, path, params (query string, form body, multipart
 * fields), headers, and for encrypted calls the decrypted content and whether its verifyHex held.
 * It gives each new client a session cookie. A request with a Range header (bytes=FROM-TO) gets
 * that part of the file with 206 and Content-Range, as utils/Downloader's threads ask for it.
 *
 * Encrypted calls (GetEncryptServiceTask.packageParams / DESPackageEntity: parameters content,
 * timeInMillis, verifyHex) get the answer wrapped as GetEncryptServiceTask reads it:
 * {code:1, content: DES(answer), timeInMillis, verifyHex: MD5(time + key + content)}; an answer
 * file that is a JSON object with "resCode" is sent in the other form that class reads:
 * {resCode, resMsg, resBody: DES(resBody), timeInMillis, verifyHex: MD5(time+key+resBody+resCode+resMsg)}.
 * DES is DES/ECB/PKCS5Padding with the key's first 8 bytes, Base64 text; the answer is
 * encrypted as GBK. The key is read at run time from the system property o2o.verification.key,
 * the same setting the native JniManager stand-in returns.
 *
 * Start: java -cp CLASSPATH -Do2o.stub.port=8089 -Do2o.stub.answers=DIR -Do2o.stub.log=FILE
 *        -Do2o.verification.key=... com.o2o.stubserver.StubServer
 * and run the app with -Do2o.server=http://127.0.0.1:8089 (see com.lidroid.xutils.HttpUtils).
 */
package com.o2o.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.o2o.manager.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer implements HttpHandler {
	public static final String PORT = "o2o.stub.port";
	public static final String ANSWERS = "o2o.stub.answers";
	public static final String LOG = "o2o.stub.log";
	public static final String KEY = "o2o.verification.key";
	private static final String SESSION = "O2OSESSION";

	private final HttpServer server;
	private final File answers;
	private final File log;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private StubServer(int port, File answers, File log) throws IOException {
		this.answers = answers;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0: any free port). */
	public static StubServer start(int port, File answers, File log) throws IOException {
		return new StubServer(port, answers, log);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.getInteger(PORT, 8089),
				new File(System.getProperty(ANSWERS, "stub-answers")),
				new File(System.getProperty(LOG, "stub-requests.log")));
		System.out.println("stub server on http://127.0.0.1:" + s.getPort() + ", answers in "
				+ s.answers.getAbsolutePath() + ", log " + s.log.getAbsolutePath());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, "ISO-8859-1"), params);
			} else if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
			}
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("method", ex.getRequestMethod());
			entry.put("path", path);
			entry.put("params", params);
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey(), String.join(", ", h.getValue()));
			}
			entry.put("headers", headers);
			String key = System.getProperty(KEY);
			boolean encrypted = params.containsKey("content") && params.containsKey("timeInMillis")
					&& params.containsKey("verifyHex");
			if (encrypted && key != null) {
				String content = params.get("content");
				entry.put("content", new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(content), key), "UTF-8"));
				entry.put("verified", md5(params.get("timeInMillis") + key + content).equals(params.get("verifyHex")));
			}
			synchronized (this) {
				OutputStream out = new FileOutputStream(log, true);
				out.write((gson.toJson(entry) + "\n").getBytes("UTF-8"));
				out.close();
			}

			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie == null || !cookie.contains(SESSION + "=")) {
				ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
			}
			File file = new File(answers, path.lastIndexOf('.') > path.lastIndexOf('/') ? path : path + ".json");
			if (path.contains("..") || !file.isFile() || (encrypted && key == null)) {
				ex.sendResponseHeaders(file.isFile() ? 500 : 404, -1);
				return;
			}
			byte[] answer = Files.readAllBytes(file.toPath());
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			if (encrypted) {
				answer = wrap(new String(answer, "UTF-8"), key).getBytes("UTF-8");
			}
			ex.getResponseHeaders().add("Content-Type", encrypted || contentType == null
					? "application/json;charset=UTF-8" : contentType);
			// A range request (Range: bytes=FROM-TO, TO optional) gets that part of the answer with 206.
			String range = ex.getRequestHeaders().getFirst("Range");
			int status = 200;
			if (range != null && range.matches("bytes=\\d+-\\d*")) {
				String[] fromTo = range.substring(6).split("-", -1);
				int from = Integer.parseInt(fromTo[0]);
				int to = fromTo[1].isEmpty() ? answer.length - 1 : Math.min(Integer.parseInt(fromTo[1]), answer.length - 1);
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + answer.length);
				answer = Arrays.copyOfRange(answer, from, to + 1);
				status = 206;
			}
			ex.sendResponseHeaders(status, answer.length);
			ex.getResponseBody().write(answer);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private String wrap(String answer, String key) throws Exception {
		String time = String.valueOf(System.currentTimeMillis());
		JsonElement json = null;
		try {
			json = JsonParser.parseString(answer);
		} catch (RuntimeException notJson) {
			// sent as the plain content
		}
		JsonObject out = new JsonObject();
		if (json != null && json.isJsonObject() && json.getAsJsonObject().has("resCode")) {
			JsonObject in = json.getAsJsonObject();
			JsonElement plain = in.get("resBody");
			String resBody = plain == null || plain.isJsonNull() ? ""
					: encrypt(plain.isJsonPrimitive() ? plain.getAsString() : plain.toString(), key);
			String resCode = in.get("resCode").getAsString();
			String resMsg = in.has("resMsg") ? in.get("resMsg").getAsString() : "";
			out.addProperty("resCode", resCode);
			out.addProperty("resMsg", resMsg);
			out.addProperty("resBody", resBody);
			out.addProperty("timeInMillis", time);
			out.addProperty("verifyHex", md5(time + key + resBody + resCode + resMsg));
		} else {
			String content = encrypt(answer, key);
			out.addProperty("code", 1);
			out.addProperty("content", content);
			out.addProperty("timeInMillis", time);
			out.addProperty("verifyHex", md5(time + key + content));
		}
		return out.toString();
	}

	private static String encrypt(String plain, String key) throws Exception {
		return plain.length() == 0 ? "" : Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, plain.getBytes("GBK"), key));
	}

	private static byte[] des(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher.doFinal(data);
	}

	private static String md5(String text) throws Exception {
		return MD5Util.getMD5(text.getBytes("UTF-8"));
	}

	private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Text fields by name; a file field as "filename (N bytes)". */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
		String text = new String(body, "ISO-8859-1");
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			int file = head.indexOf("filename=\"");
			params.put(head.substring(name + 6, head.indexOf('"', name + 6)), file < 0
					? new String(value.getBytes("ISO-8859-1"), "UTF-8")
					: head.substring(file + 10, head.indexOf('"', file + 10)) + " (" + value.length() + " bytes)");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
