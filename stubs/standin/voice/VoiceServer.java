/*
 * Stand-in for the voice cloud (speech recognition, text-to-speech and call logs, reached by the
 * speech toolkit's HttpCloudServices and CloudRegistration): an HTTPS server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 with a self-signed certificate it makes at start (keytool,
 * into a temporary PKCS12 store). It speaks the protocol written at the top of
 * com.ixnotec.dragon.toolkit.cloudservices.HttpCloudServices:
 *   POST /oauth/client      Basic appId:appKeyHex (the app key it was configured with) -> client id and secret
 *   POST /oauth/token       Basic clientId:clientSecret, grant anonymous | refresh_token | application/json -> tokens
 *   POST /nmt/transaction   Bearer token; NVC_ASR_CMD (recognition, see Speech) and NVC_TTS_CMD (speech)
 *   POST /nmt/calllog       Bearer token; the call log is kept (calllogs())
 * Client secrets and tokens are signed with a key derived from the app key, so a client that
 * registered with an earlier run of the stand-in stays valid.
 */
package standin.voice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VoiceServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	/** Lifetime of an access token. */
	static final long TOKEN_S = 3600;
	private static final char[] STORE_PASSWORD = "standin".toCharArray();
	private static byte[] keyStore;

	private final String appId;
	private final byte[] appKey;
	private final byte[] signingKey;
	private final Path dir;
	private final Speech speech;
	private final List<String> calllogs = new ArrayList<>();
	private final Map<String, String> transactions = new LinkedHashMap<>();
	private HttpsServer https;
	private ExecutorService pool;

	private static final class Failure extends Exception {
		final int status;

		Failure(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	private VoiceServer(String appId, byte[] appKey, Collection<String> titles) throws IOException, GeneralSecurityException {
		this.appId = appId;
		this.appKey = appKey.clone();
		this.signingKey = MessageDigest.getInstance("SHA-256").digest(("standin-voice|" + appId + "|" + hex(appKey)).getBytes(StandardCharsets.UTF_8));
		this.dir = Files.createTempDirectory("standin-voice");
		this.speech = new Speech(dir, titles);
	}

	/**
	 * Starts a voice cloud on 127.0.0.1:{@code port} for the app {@code appId} with key {@code appKey},
	 * recognising the given titles.
	 */
	public static VoiceServer start(int port, String appId, byte[] appKey, Collection<String> titles) throws IOException {
		VoiceServer s;
		try {
			s = new VoiceServer(appId, appKey, titles);
			s.open(port);
		} catch (GeneralSecurityException e) {
			throw new IOException("voice stand-in: no TLS", e);
		}
		return s;
	}

	public void stop() {
		if (https != null)
			https.stop(0);
		if (pool != null)
			pool.shutdownNow();
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			// temporary files only
		}
	}

	public int port() {
		return https.getAddress().getPort();
	}

	/** The call logs received so far, as the client sent them (decoded from base64). */
	public synchronized List<String> calllogs() {
		return new ArrayList<>(calllogs);
	}

	/** Speaks {@code text} with the stand-in's engine: 16-bit little-endian PCM at {@code rate}. */
	public byte[] speak(String text, int rate) throws IOException, InterruptedException {
		return speech.synthesise(text, false, "en-us", rate);
	}

	private void open(int port) throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new java.io.ByteArrayInputStream(certificate())) {
			ks.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD);
		// The default TLS provider: under Robolectric that is Conscrypt, which the JDK's own provider
		// cannot share a JVM with once Conscrypt is first.
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		tls.createSSLEngine();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-voice");
			t.setDaemon(true);
			return t;
		});
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.setExecutor(pool);
		https.createContext("/", this::exchange);
		https.start();
	}

	/** A PKCS12 store with a new self-signed key pair for 127.0.0.1, made once per JVM with keytool. */
	private static synchronized byte[] certificate() throws IOException {
		if (keyStore != null)
			return keyStore;
		Path tmp = Files.createTempDirectory("standin-voice-tls"), store = tmp.resolve("voice.p12");
		try {
			Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "voice",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1, O=Zentano stand-in", "-ext", "SAN=ip:127.0.0.1",
					"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(STORE_PASSWORD), "-keypass",
					new String(STORE_PASSWORD)).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0)
				throw new IOException("keytool failed: " + out);
			keyStore = Files.readAllBytes(store);
			return keyStore;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while making the certificate", e);
		} finally {
			Files.deleteIfExists(store);
			Files.deleteIfExists(tmp);
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject reply;
		try {
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod()))
				throw new Failure(405, "POST only");
			byte[] body = ex.getRequestBody().readAllBytes();
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			switch (ex.getRequestURI().getPath()) {
			case "/oauth/client":
				reply = client(auth, json(body));
				break;
			case "/oauth/token":
				reply = token(auth, form(new String(body, StandardCharsets.UTF_8)));
				break;
			case "/nmt/transaction":
				reply = transaction(bearer(auth), json(body));
				break;
			case "/nmt/calllog":
				reply = calllog(bearer(auth), json(body));
				break;
			default:
				throw new Failure(404, "no voice service at " + ex.getRequestURI().getPath());
			}
		} catch (Failure f) {
			status = f.status;
			reply = error(f.status, f.getMessage());
		} catch (Exception e) {
			status = 500;
			reply = error(500, "voice stand-in error: " + e);
		}
		byte[] data = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
		ex.close();
	}

	private static JsonObject error(int code, String text) {
		JsonObject e = new JsonObject();
		e.addProperty("error_code", code);
		e.addProperty("error_text", text);
		return e;
	}

	private static JsonObject json(byte[] body) throws Failure {
		try {
			JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			if (e.isJsonObject())
				return e.getAsJsonObject();
		} catch (RuntimeException e) {
			// reported below
		}
		throw new Failure(400, "the body is not a JSON object");
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : body.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	// ---------------------------------------------------------------- registration and sessions

	/** The "user:password" of a Basic header, split in two. */
	private static String[] basic(String auth) throws Failure {
		if (auth == null || !auth.startsWith("Basic "))
			throw new Failure(401, "Basic authorization required");
		String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = up.indexOf(':');
		if (colon < 0)
			throw new Failure(401, "malformed Basic authorization");
		return new String[] { up.substring(0, colon), up.substring(colon + 1) };
	}

	private JsonObject client(String auth, JsonObject body) throws Exception {
		String[] id = basic(auth);
		if (!id[0].equals(appId) || !MessageDigest.isEqual(id[1].getBytes(StandardCharsets.UTF_8), hex(appKey).getBytes(StandardCharsets.UTF_8)))
			throw new Failure(401, "unknown application id or key");
		String nmaid = str(body, "nmaid"), device = str(body, "deviceId"), platform = str(body, "platform");
		if (!appId.equals(nmaid) || device == null || device.isEmpty())
			throw new Failure(400, "registration needs this application's nmaid and a deviceId");
		String clientId = "cl-" + hex(MessageDigest.getInstance("SHA-256").digest((nmaid + "|" + device + "|" + platform).getBytes(StandardCharsets.UTF_8))).substring(0, 24);
		JsonObject r = new JsonObject();
		r.addProperty("clientId", clientId);
		r.addProperty("clientSecret", sign("client|" + clientId));
		return r;
	}

	private JsonObject token(String auth, Map<String, String> form) throws Exception {
		String[] client = basic(auth);
		if (!MessageDigest.isEqual(client[1].getBytes(StandardCharsets.UTF_8), sign("client|" + client[0]).getBytes(StandardCharsets.UTF_8)))
			throw new Failure(401, "unknown client");
		String grant = form.getOrDefault("grant_type", ""), user;
		if (grant.equals("anonymous"))
			user = "anon-" + client[0].substring(3);
		else if (grant.equals("refresh_token")) {
			String[] t = verify(form.get("refresh_token"), "refresh");
			if (t == null || !t[1].equals(client[0]))
				throw new Failure(401, "invalid refresh token");
			user = t[2];
		} else if (grant.equals("application/json")) {
			JsonObject login = JsonParser.parseString(form.getOrDefault("json", "{}")).getAsJsonObject();
			String provider = str(login, "ProviderId"), userId = str(login, "UserId");
			if (provider == null || userId == null)
				throw new Failure(400, "a login needs ProviderId and UserId");
			user = "user-" + hex(MessageDigest.getInstance("SHA-256").digest((provider + "|" + userId).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
		} else
			throw new Failure(400, "unsupported grant_type " + grant);
		long expires = System.currentTimeMillis() + TOKEN_S * 1000;
		JsonObject r = new JsonObject();
		r.addProperty("access_token", token("access", client[0], user, expires));
		r.addProperty("token_type", "bearer");
		r.addProperty("refresh_token", token("refresh", client[0], user, 0));
		r.addProperty("expires_in", TOKEN_S);
		r.addProperty("scope", "nmt");
		r.addProperty("nuanceUserId", user);
		return r;
	}

	/** The user of a valid access token. */
	private String bearer(String auth) throws Failure {
		String[] t = auth != null && auth.startsWith("Bearer ") ? verify(auth.substring(7).trim(), "access") : null;
		if (t == null || Long.parseLong(t[3]) < System.currentTimeMillis())
			throw new Failure(401, "invalid or expired access token");
		return t[2];
	}

	private String token(String kind, String clientId, String user, long expires) throws GeneralSecurityException {
		String payload = kind + "|" + clientId + "|" + user + "|" + expires;
		return Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + sign(payload);
	}

	/** The fields kind, client, user, expiry of a token this server signed, or null. */
	private String[] verify(String token, String kind) {
		try {
			int dot = token.lastIndexOf('.');
			String payload = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
			String[] f = payload.split("\\|");
			boolean ok = f.length == 4 && f[0].equals(kind)
					&& MessageDigest.isEqual(token.substring(dot + 1).getBytes(StandardCharsets.UTF_8), sign(payload).getBytes(StandardCharsets.UTF_8));
			return ok ? f : null;
		} catch (RuntimeException | GeneralSecurityException e) {
			return null;
		}
	}

	private String sign(String s) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
		return hex(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
	}

	static String hex(byte[] b) {
		return HexFormat.of().formatHex(b);
	}

	// ---------------------------------------------------------------- transactions and call logs

	private JsonObject transaction(String user, JsonObject body) throws Exception {
		String command = str(body, "command");
		JsonArray params = body.has("params") && body.get("params").isJsonArray() ? body.getAsJsonArray("params") : new JsonArray();
		String id;
		synchronized (this) {
			id = "TX" + (transactions.size() + 1) + "-" + user;
			transactions.put(id, command);
		}
		JsonObject r = new JsonObject(), result = new JsonObject();
		r.addProperty("transaction_id", id);
		if ("NVC_ASR_CMD".equals(command)) {
			JsonObject audio = param(params, "audio");
			JsonObject type = audio.getAsJsonObject("audio_type");
			if (!"PCM_16".equals(str(type, "encoding")))
				throw new Failure(415, "audio must be PCM_16, not " + type);
			Speech.Recognition heard = speech.recognise(Base64.getDecoder().decode(str(audio, "audio")), type.get("frequency").getAsInt());
			JsonArray transcriptions = new JsonArray(), choices = new JsonArray();
			if (!heard.text.isEmpty()) {
				transcriptions.add(heard.text);
				JsonObject choice = new JsonObject();
				choice.addProperty("trans", heard.text);
				choice.addProperty("score", (int) Math.round(heard.score * 100));
				choices.add(choice);
			}
			result.add("transcriptions", transcriptions);
			result.add("prompt", com.google.gson.JsonNull.INSTANCE);
			result.add("choices", choices);
		} else if ("NVC_TTS_CMD".equals(command)) {
			JsonObject tts = param(params, "tts"), value = tts.getAsJsonObject("value");
			String text = str(value, "tts_input");
			if (text == null || text.isEmpty())
				throw new Failure(400, "nothing to read: tts_input is empty");
			int rate = tts.getAsJsonObject("audio_type").get("frequency").getAsInt();
			JsonObject settings = body.has("settings") && body.get("settings").isJsonObject() ? body.getAsJsonObject("settings") : null;
			byte[] pcm = speech.synthesise(text, "ssml".equals(str(value, "tts_type")), espeakVoice(str(settings, "tts_language")), rate);
			JsonObject audio = new JsonObject(), type = new JsonObject();
			type.addProperty("encoding", "PCM_16");
			type.addProperty("frequency", rate);
			audio.add("audio_type", type);
			audio.addProperty("data", Base64.getEncoder().encodeToString(pcm));
			r.add("audio", audio);
			result.addProperty("samples", pcm.length / 2);
		} else if (DataCommands.handles(command))
			result = DataCommands.of(this).handle(user, command, params);
		else
			throw new Failure(400, "unknown command " + command);
		JsonArray results = new JsonArray();
		results.add(result);
		r.add("results", results);
		return r;
	}

	/** The first parameter of the given type. */
	private static JsonObject param(JsonArray params, String type) throws Failure {
		for (JsonElement p : params)
			if (p.isJsonObject() && type.equals(str(p.getAsJsonObject(), "type")))
				return p.getAsJsonObject();
		throw new Failure(400, "the transaction has no " + type + " parameter");
	}

	/** espeak-ng's voice for a language such as "enus" or "en-US"; US English otherwise (also for named voices). */
	static String espeakVoice(String language) {
		String l = language == null ? "" : language.toLowerCase(java.util.Locale.US).replaceAll("[^a-z]", "");
		return l.length() == 4 ? l.substring(0, 2) + "-" + l.substring(2) : "en-us";
	}

	private JsonObject calllog(String user, JsonObject body) throws Failure {
		String data = str(body, "calllog");
		if (data == null)
			throw new Failure(400, "no calllog");
		synchronized (this) {
			calllogs.add(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
		}
		JsonObject r = new JsonObject();
		r.addProperty("status", "ok");
		return r;
	}
}
