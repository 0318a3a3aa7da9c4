/*
 * Stand-in for the operator's DVR middleware (recorded/scheduled lists, recording requests with
 * series rules, erase, storage, box names) and the set-top-box control service (IOGO: pairing and
 * remote key presses).
 */
package standin.backend;

import static standin.backend.BackendServer.F_COMPACT;
import static standin.backend.BackendServer.json;
import static standin.backend.BackendServer.m;
import static standin.backend.BackendServer.now;
import static standin.backend.BackendServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.Handler;
import standin.backend.BackendServer.Req;
import standin.backend.BackendServer.Resp;
import standin.backend.BackendServer.Xml;
import standin.backend.Catalogue.Airing;
import standin.backend.Catalogue.Channel;
import standin.backend.State.Recording;
import standin.backend.State.SeriesRule;

final class DvrApi {
	private final BackendServer srv;
	private final Catalogue cat;
	private final State st;

	DvrApi(BackendServer srv) {
		this.srv = srv;
		this.cat = srv.cat;
		this.st = srv.state;
		for (JsonElement e : cat.account.getAsJsonArray("recordings")) {
			JsonArray a = e.getAsJsonArray();
			Channel c = cat.channel(a.get(2).getAsString());
			Airing air = cat.at(c, LocalDate.now().plusDays(a.get(1).getAsLong()).atTime(LocalTime.parse(a.get(3).getAsString())));
			if (air != null)
				add(a.get(0).getAsString(), air, air.start, air.end, "HD", "14 Days", 0);
		}
	}

	void register(Map<String, Handler> r) {
		r.put("/dvr", this::dvr);
		r.put("/iogo", this::iogo);
	}

	private JsonObject box(String serial) {
		for (JsonElement e : cat.account.getAsJsonArray("boxes"))
			if (e.getAsJsonObject().get("serial").getAsString().equalsIgnoreCase(serial == null ? "" : serial))
				return e.getAsJsonObject();
		return null;
	}

	private static boolean isDvr(JsonObject b) {
		return b != null && b.get("deviceType").getAsString().startsWith("DVR");
	}

	private static DateTimeFormatter fmt(JsonObject b) {
		return b != null && "DVRPLUS".equals(b.get("deviceType").getAsString()) ? BackendServer.F_MW : BackendServer.F_DVR;
	}

	private Recording add(String serial, Airing a, LocalDateTime start, LocalDateTime end, String quality, String saveDays, long rule) {
		Recording r = new Recording();
		r.id = st.newId();
		r.serial = serial;
		r.airing = a;
		r.eventId = a.id;
		r.start = start;
		r.end = end;
		r.quality = quality;
		r.saveDays = saveDays;
		r.seriesRule = rule;
		st.recordings.add(r);
		return r;
	}

	private static String epKey(Airing a) {
		return a.p.key + (a.ep >= 0 ? "#" + a.ep : "@" + a.id);
	}

	/** Applies the clock: expands series rules over upcoming airings and drops expired recordings. */
	private void refresh() {
		LocalDateTime now = now();
		for (SeriesRule rule : st.rules) {
			for (Airing a : cat.between(rule.from.isAfter(now) ? rule.from : now, now.plusDays(14))) {
				if (a.p != rule.program || (rule.channel != null && a.ch != rule.channel) || a.start.isBefore(rule.from)
						|| (rule.which != null && rule.which.contains("New") && !a.isNew()) || st.erased.contains(rule.serial + "|" + epKey(a)))
					continue;
				// each episode once (the first airing the rule sees); shows without episodes every airing
				boolean have = st.recordings.stream().anyMatch(x -> x.serial.equals(rule.serial) && epKey(x.airing).equals(epKey(a)));
				if (!have)
					add(rule.serial, a, a.start, a.end, rule.quality, null, rule.id);
			}
			int keep = (int) BackendServer.num(rule.saveEpisodes == null ? "" : rule.saveEpisodes, 0);
			if (keep > 0) {
				List<Recording> done = new ArrayList<>();
				for (Recording x : st.recordings)
					if (x.seriesRule == rule.id && !x.end.isAfter(now))
						done.add(x);
				done.sort(Comparator.comparing((Recording x) -> x.start).reversed());
				for (int i = keep; i < done.size(); i++) {
					st.recordings.remove(done.get(i));
					st.erased.add(rule.serial + "|" + epKey(done.get(i).airing));
				}
			}
		}
		st.recordings.removeIf(x -> x.saveDays != null && BackendServer.num(x.saveDays, 0) > 0
				&& x.end.plusDays(BackendServer.num(x.saveDays, 0)).isBefore(now));
	}

	private Resp dvr(Req r) {
		JsonObject body = r.json();
		for (Map.Entry<String, JsonElement> e : body.entrySet())
			if (e.getValue().isJsonPrimitive() && !r.q.containsKey(e.getKey()))
				r.q.put(e.getKey(), e.getValue().getAsString());
		String type = r.p0("request_type", "");
		boolean jsonReply = type.startsWith("GET_RECORDED") || type.startsWith("GET_SCHEDULED");
		if (srv.user(r) == null)
			return jsonReply ? json(LinearApi.badToken()) : xml(new Xml(root(type)).status("-1", "Invalid AuthToken"));
		refresh();
		switch (type) {
		case "GET_RECORDED_PROGRAMS":
			return list(r, true);
		case "GET_SCHEDULED_RECORDINGS":
			return list(r, false);
		case "GET_BOX_STORAGE":
			return storage(r);
		case "GET_DVR_DETAILS":
			return details(r);
		case "REQUEST_RECORDING": {
			String[] res = request(r);
			return xml(new Xml("RequestRecording").status(res[0], res[1]));
		}
		case "SET_ALIAS":
			return alias(r);
		case "ERASE_MULTIPLE_RECORDING":
			return erase(r);
		default:
			return xml(new Xml("DVRResponse").status("1", "Unsupported request_type " + type));
		}
	}

	private static String root(String type) {
		switch (type) {
		case "GET_BOX_STORAGE":
			return "BoxStorage";
		case "GET_DVR_DETAILS":
			return "DVRDetails";
		case "REQUEST_RECORDING":
			return "RequestRecording";
		case "SET_ALIAS":
			return "SetAlias";
		case "ERASE_MULTIPLE_RECORDING":
			return "EraseMultipleRecording";
		default:
			return "DVRResponse";
		}
	}

	private Resp list(Req r, boolean recorded) {
		JsonObject b = box(r.p("serial_number"));
		String key = recorded ? "RecordedProgList" : "SchProgMap", el = recorded ? "RecordedProgElement" : "SchProgElement";
		List<Object> items = new ArrayList<>();
		Map<String, Object> out = LinearApi.err(0, "Success");
		if (!isDvr(b))
			out = LinearApi.err(2, "This box cannot record");
		else {
			List<Recording> mine = new ArrayList<>();
			for (Recording x : st.recordings)
				if (x.serial.equalsIgnoreCase(b.get("serial").getAsString()) && recorded == !x.start.isAfter(now()))
					mine.add(x);
			mine.sort(Comparator.comparing((Recording x) -> x.start));
			for (Recording x : mine) {
				Catalogue.Program p = x.airing.p;
				long same = mine.stream().filter(y -> p.series > 0 && y.airing.p == p).count();
				Map<String, Object> prog = m("tribid", String.valueOf(x.airing.ch.trib), "callsign", x.airing.ch.cs,
						"ChannelNumber", String.valueOf(x.airing.ch.num), "StartTime", fmt(b).format(x.start), "EndTime", fmt(b).format(x.end),
						"MPAARatings", p.mpaa == null ? "" : p.mpaa, "TVRatings", p.tv == null ? "" : p.tv, "TVSubRating", String.join(",", p.subs),
						"CriticRating", String.valueOf(p.critic), "Genres", String.join(",", p.genres), "ReleaseDate", p.year == null ? "" : p.year,
						"EpisodeNumber", x.airing.episode(), "SeasonNumber", x.airing.season(), "EpisodeTitle", x.airing.epTitle(),
						"Qualifiers", LinearApi.quals(x.airing), "SeriesId", String.valueOf(p.series), "Cast", p.castOf(false),
						"Director", p.castOf(true), "EventId", String.valueOf(x.eventId), "PhantomFlag", "N");
				items.add(m(el, m("Title", p.title, "LongDescription", p.desc, "HDTV", x.quality.contains("HD") && x.airing.ch.hd ? "Y" : "N",
						"RecordingId", String.valueOf(x.id), "NumOfEpisodes", String.valueOf(Math.max(1, same)),
						"ImageList", List.of(m("ImgUrl", "recordings/" + x.eventId + ".jpg")), "Program", prog)));
			}
		}
		out.put("result", m(key, items));
		return json(out);
	}

	/** Gigabytes used by what a box has recorded so far (HD 2.5 GB an hour, SD 1 GB). */
	private double usedGb(String serial) {
		double gb = 0;
		for (Recording x : st.recordings)
			if (x.serial.equalsIgnoreCase(serial) && x.start.isBefore(now())) {
				LocalDateTime end = x.end.isBefore(now()) ? x.end : now();
				gb += java.time.Duration.between(x.start, end).toMinutes() / 60.0 * (x.quality.contains("HD") && x.airing.ch.hd ? 2.5 : 1.0);
			}
		return gb;
	}

	private Resp storage(Req r) {
		JsonObject b = box(r.p("serial_number"));
		Xml x = new Xml("BoxStorage");
		if (!isDvr(b))
			return xml(x.status("2", "This box cannot record"));
		int cap = b.get("capacityGB").getAsInt();
		int free = (int) Math.max(0, Math.round(100 - usedGb(b.get("serial").getAsString()) * 100 / cap));
		State.Setting pc = st.setting(r.user, r.p0("deviceId", ""), "PC_ON_OFF");
		return xml(x.status("0", "Success").el("FreeSpace", free).el("IsPower", st.boxes.get(b.get("serial").getAsString()).power ? "Y" : "N")
				.el("IsActive", "Y").el("IsParental", pc != null && pc.values.contains("ON") ? "Y" : "N").el("IsUiLoaded", "Y"));
	}

	private Resp details(Req r) {
		Xml x = new Xml("DVRDetails").status("0", "Success").el("AuthToken", r.p0("AuthToken", "")).open("Boxes");
		boolean first = true;
		for (JsonElement e : cat.account.getAsJsonArray("boxes")) {
			JsonObject b = e.getAsJsonObject();
			if (!isDvr(b))
				continue;
			String serial = b.get("serial").getAsString();
			int cap = b.get("capacityGB").getAsInt();
			double used = usedGb(serial), free = Math.max(0, cap - used);
			x.open("Box").el("SerialNumber", serial).el("Alias", st.boxes.get(serial).alias).el("BoxType", b.get("boxType").getAsString())
					.el("DeviceType", b.get("deviceType").getAsString()).el("MakeModel", b.get("makeModel").getAsString())
					.el("Default", first ? "Y" : "N").el("SpaceUsed", Math.round(used * 100 / cap)).el("TotalSpaceGB", cap)
					.el("SpaceUsedGB", (long) used).el("SDHoursUsed", (long) used).el("SDHoursFree", (long) free)
					.el("HDHoursUsed", (long) (used / 2.5)).el("HDHoursFree", (long) (free / 2.5)).el("Tuners", b.get("tuners").getAsInt()).close();
			first = false;
		}
		return xml(x);
	}

	/** Validates and stores a recording request; returns {code, message}. */
	private String[] request(Req r) {
		JsonObject b = box(r.p("serial_number"));
		if (b == null)
			return new String[] { "2", "Unknown set-top box" };
		if (!isDvr(b))
			return new String[] { "2", "This box cannot record" };
		Channel c = cat.channelByTrib(BackendServer.num(r.p0("tribuneId", "0"), 0));
		if (c == null)
			c = cat.channelByNum(BackendServer.num(r.p0("channel_num", "0"), 0));
		if (c == null)
			c = cat.channel(r.p0("call_sign", ""));
		LocalDateTime start = BackendServer.parseTime(r.p("start_time")), end = BackendServer.parseTime(r.p("end_time")),
				showEnd = BackendServer.parseTime(r.p("showEndTime"));
		if (c == null || start == null)
			return new String[] { "1", "Program not found" };
		if (!c.recordable)
			return new String[] { "5", c.cs + " cannot be recorded" };
		Airing a = null;
		for (Airing o : cat.between(start.minusMinutes(1), start.plusMinutes(61)))
			if (o.ch == c && !o.start.isBefore(start) && !o.start.isAfter(start.plusMinutes(60))) {
				if (showEnd != null && o.end.equals(showEnd)) {
					a = o;
					break;
				}
				if (a == null)
					a = o;
			}
		if (a == null)
			a = cat.at(c, start);
		if (a == null)
			return new String[] { "1", "Program not found" };
		if (end == null)
			end = a.end;
		if (!end.isAfter(now()))
			return new String[] { "4", "This program has already aired" };
		String serial = b.get("serial").getAsString(), quality = r.p0("quality", "HD");
		if ("1".equals(r.p0("rec_type", "0"))) {
			for (SeriesRule x : st.rules)
				if (x.serial.equals(serial) && x.program == a.p)
					return new String[] { "6", "A series recording of " + a.p.title + " is already set" };
			SeriesRule rule = new SeriesRule();
			rule.id = st.newId();
			rule.serial = serial;
			rule.program = a.p;
			rule.channel = c;
			rule.from = a.start;
			rule.quality = quality;
			rule.saveEpisodes = r.p("save_episodes");
			rule.which = r.p("all_episodes");
			st.rules.add(rule);
			int before = st.recordings.size();
			refresh();
			return new String[] { "0", "Series recording set: " + (st.recordings.size() - before) + " upcoming episodes of " + a.p.title };
		}
		final Airing air = a;
		if (st.recordings.stream().anyMatch(x -> x.serial.equals(serial) && x.eventId == air.id))
			return new String[] { "6", a.p.title + " is already scheduled" };
		int busy = 0;
		for (Recording x : st.recordings)
			if (x.serial.equals(serial) && x.start.isBefore(end) && x.end.isAfter(start))
				busy++;
		if (busy >= b.get("tuners").getAsInt())
			return new String[] { "3", "Recording conflict: all " + b.get("tuners").getAsInt() + " tuners are busy at that time" };
		add(serial, a, start, end, quality, r.p("saveDays"), 0);
		return new String[] { "0", a.p.title + " will be recorded" };
	}

	private Resp alias(Req r) {
		Xml x = new Xml("SetAlias");
		int n = 0;
		for (int i = 1; r.p("box" + i) != null; i++) {
			String[] sv = r.p("box" + i).split("\\|", 2);
			State.Box b = st.boxes.get(sv[0]);
			if (b == null || sv.length < 2 || sv[1].trim().isEmpty() || sv[1].length() > 30)
				return xml(x.status("1", "Invalid box name request for " + sv[0]));
			b.alias = sv[1].trim();
			n++;
		}
		return xml(n == 0 ? x.status("1", "No box to rename") : x.status("0", "SUCCESS"));
	}

	private Resp erase(Req r) {
		Xml x = new Xml("EraseMultipleRecording");
		String serial = r.p0("serial_number", "");
		int n = 0, asked = 0;
		for (int i = 1; r.p("program" + i) != null; i++) {
			asked++;
			String[] f = r.p("program" + i).split("\\|");
			for (Recording rec : new ArrayList<>(st.recordings))
				if (rec.serial.equalsIgnoreCase(serial) && f.length >= 3 && rec.airing.ch.cs.equalsIgnoreCase(f[0])
						&& (F_COMPACT.format(rec.start).equals(f[2]) || F_COMPACT.format(rec.airing.start).equals(f[2]))) {
					st.recordings.remove(rec);
					if (rec.seriesRule != 0)
						st.erased.add(rec.serial + "|" + epKey(rec.airing));
					n++;
				}
		}
		if (n == 0)
			return xml(x.status("1", asked == 0 ? "No recordings named" : "No matching recording found"));
		return xml(x.status("0", n + " recording" + (n > 1 ? "s" : "") + " erased"));
	}

	// ---------------------------------------------------------------- IOGO: pairing and keys

	private static Map<String, Object> mobile(String code, String desc) {
		return m("error", m("MobileResponse", m("StatusCode", code, "StatusDescription", desc)));
	}

	private Resp iogo(Req r) {
		JsonObject body = r.json();
		JsonObject p = body.has("params") && body.get("params").isJsonArray() && body.getAsJsonArray("params").size() > 0
				? body.getAsJsonArray("params").get(0).getAsJsonObject() : new JsonObject();
		if (srv.user(r) == null) {
			Resp x = json(mobile("-1", "Invalid AuthToken"));
			x.code = 401;
			return x;
		}
		String method = body.has("method") ? body.get("method").getAsString() : r.p0("action", "").toUpperCase();
		String serial = p.has("SerialNumber") ? p.get("SerialNumber").getAsString() : null;
		String device = p.has("DeviceId") ? p.get("DeviceId").getAsString() : r.p0("deviceId", "");
		String pairKey = r.user + "|" + (device.isEmpty() ? r.p0("deviceId", "") : device);
		switch (method) {
		case "LOADPAIRING": {
			String s = st.pairing.get(r.user + "|" + r.p0("deviceId", device));
			if (s == null) {
				Map<String, Object> o = mobile("1", "No set-top box is paired with this device");
				o.put("result", m("STB_Pair", List.of()));
				return json(o);
			}
			Map<String, Object> o = mobile("0", "Success");
			State.Box b = st.boxes.get(s);
			o.put("result", m("STB_Pair", List.of(m("STBDevice", m("SerialNumber", s, "Alias", b.alias, "Power", b.power ? "ON" : "OFF",
					"Channel", String.valueOf(b.channel), "KeysPressed", String.valueOf(b.keys.size()))))));
			return json(o);
		}
		case "PAIRSTB":
			if (serial == null || !st.boxes.containsKey(serial))
				return json(mobile("1", "Unknown set-top box"));
			st.pairing.put(pairKey, serial);
			return json(mobile("0", "Paired with " + st.boxes.get(serial).alias));
		case "KEYPRESS": {
			State.Box b = serial == null ? null : st.boxes.get(serial);
			if (b == null || !p.has("Keys")) {
				Resp x = json(mobile("1", "Unknown set-top box"));
				x.code = 404;
				return x;
			}
			List<JsonObject> keys = new ArrayList<>();
			for (JsonElement k : p.getAsJsonArray("Keys"))
				keys.add(k.getAsJsonObject());
			keys.sort(Comparator.comparingInt(k -> k.has("Index") ? k.get("Index").getAsInt() : 0));
			for (JsonObject k : keys)
				press(b, k.has("KeyName") && !k.get("KeyName").isJsonNull() ? k.get("KeyName").getAsString() : "");
			tune(b);
			return json(mobile("0", "Success"));
		}
		default:
			return json(mobile("1", "Unsupported method " + method));
		}
	}

	private void press(State.Box b, String key) {
		String k = key.toUpperCase();
		b.keys.add(now() + " " + key);
		if (k.contains("POWER"))
			b.power = !b.power;
		else if (k.matches("(KEY_|DIGIT_)?\\d"))
			b.digits += k.charAt(k.length() - 1);
		else if (k.equals("LAST") || k.equals("KEY_LAST")) {
			int c = b.channel;
			b.channel = b.previous == 0 ? c : b.previous;
			b.previous = c;
		}
		else if (k.contains("SEL") || k.contains("ENTER") || k.equals("OK"))
			tune(b);
		else if (k.contains("CH") && (k.contains("UP") || k.contains("PLUS")))
			step(b, 1);
		else if (k.contains("CH") && (k.contains("DOWN") || k.contains("DN") || k.contains("MINUS")))
			step(b, -1);
	}

	private void tune(State.Box b) {
		if (!b.digits.isEmpty()) {
			Channel c = cat.channelByNum(BackendServer.num(b.digits, -1));
			b.digits = "";
			if (c != null) {
				b.previous = b.channel;
				b.channel = c.num;
				b.power = true;
				st.views.merge(c.cs, 1, Integer::sum);
			}
		}
	}

	private void step(State.Box b, int dir) {
		List<Channel> ch = cat.channels;
		int i = 0;
		while (i < ch.size() && ch.get(i).num != b.channel)
			i++;
		Channel c = ch.get(Math.floorMod(i + dir, ch.size()));
		b.previous = b.channel;
		b.channel = c.num;
		st.views.merge(c.cs, 1, Integer::sum);
	}
}
