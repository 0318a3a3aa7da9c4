/*
 * Stand-in for the operator's sign-in, linear TV (guide, mini guide, details, home rails),
 * settings, ratings, TV to Go, Wi-Fi registration and search services of the back-end.
 */
package standin.backend;

import static standin.backend.BackendServer.F_MINI;
import static standin.backend.BackendServer.F_MW;
import static standin.backend.BackendServer.F_SQL;
import static standin.backend.BackendServer.json;
import static standin.backend.BackendServer.m;
import static standin.backend.BackendServer.now;
import static standin.backend.BackendServer.text;
import static standin.backend.BackendServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import standin.backend.BackendServer.Handler;
import standin.backend.BackendServer.Req;
import standin.backend.BackendServer.Resp;
import standin.backend.BackendServer.Xml;
import standin.backend.Catalogue.Airing;
import standin.backend.Catalogue.Channel;
import standin.backend.Catalogue.Program;

final class LinearApi {
	private final BackendServer srv;
	private final Catalogue cat;
	private final State st;

	LinearApi(BackendServer srv) {
		this.srv = srv;
		this.cat = srv.cat;
		this.st = srv.state;
	}

	void register(Map<String, Handler> r) {
		r.put("/auth", this::auth);
		r.put("/ipcheck", this::ipCheck);
		r.put("/authorizedchannels", this::authorizedChannels);
		r.put("/logos", this::logos);
		r.put("/miniguide", this::miniGuide);
		r.put("/remoteminiguide", this::miniGuide);
		r.put("/channelinfo", this::channelInfo);
		r.put("/eventdetails", this::eventDetails);
		r.put("/moreepisodes", this::moreEpisodes);
		r.put("/morelikethis", this::moreLikeThis);
		r.put("/bestbets", this::bestBets);
		r.put("/mostwatched", this::mostWatched);
		r.put("/foryou", this::forYou);
		r.put("/ratingsdesc", this::ratingsDesc);
		r.put("/userrating/get", this::getRating);
		r.put("/userrating/set", this::setRating);
		r.put("/settings/get", this::getSettings);
		r.put("/settings/set", this::setSettings);
		r.put("/tvtogo", this::tvToGo);
		r.put("/wifiautoauth", this::wifi);
		r.put("/search", r2 -> search(r2, false));
		r.put("/voicesearch", r2 -> search(r2, true));
	}

	static Map<String, Object> err(int code, String desc) {
		return m("error", List.of(m("StatusCode", code, "StatusDescription", desc)));
	}

	static Map<String, Object> badToken() {
		Map<String, Object> e = err(-1, "Invalid AuthToken");
		e.put("result", m());
		return e;
	}

	String user() {
		return cat.account.get("user").getAsString();
	}

	String acct(String k) {
		return cat.account.get(k).getAsString();
	}

	Set<String> levels() {
		Set<String> s = new LinkedHashSet<>();
		for (String k : new String[] { "serviceLevels", "fod", "svod" })
			for (JsonElement e : cat.account.getAsJsonArray(k))
				s.add(e.getAsString());
		return s;
	}

	boolean subscribed(Channel c) {
		return levels().contains(c.level);
	}

	// ---------------------------------------------------------------- sign-in

	private Resp auth(Req r) {
		boolean byToken = "AUTH_WITH_TOKEN".equalsIgnoreCase(r.p0("request_type", ""));
		Xml x = new Xml(byToken ? "AuthWithToken" : "LoginStatus");
		String version = r.p0("version", "4.6.2.1");
		if (BackendServer.num(version.split("\\.")[0], 4) < 4)
			return xml(x.status("19", "This version of the app is no longer supported. Please update the app."));
		String token;
		if (byToken) {
			token = r.p0("AuthToken", "");
			String u = st.tokens.get(token);
			if (u == null || !u.equalsIgnoreCase(r.p0("optimum_id", u)))
				return xml(x.status("24", "Your session has expired. Please sign in again."));
		} else {
			String name = r.p0("username", "").trim().toLowerCase(Locale.US), pw = r.p0("password", "");
			if (!name.equalsIgnoreCase(user()))
				return xml(x.status("13", "We don't recognize that Optimum ID. Please check it and try again."));
			if (!pw.equals(acct("password")))
				return xml(x.status("6", "The Optimum ID or password you entered is incorrect."));
			token = UUID.randomUUID().toString().replace("-", "");
			st.tokens.put(token, user());
		}
		String device = r.p0("deviceId", "AND" + Integer.toHexString(r.client.hashCode()));
		boolean dvr = false;
		x.status("0", "Success").el("AuthToken", token).el("OptimumId", user()).el("DeviceId", device).el("HomeId", acct("homeId"))
				.el("Admin", acct("admin")).el("HubId", acct("hubId")).el("EnhancedHubId", acct("enhancedHubId"))
				.el("ServiceGroupId", acct("serviceGroupId")).el("Corp", acct("corp")).el("PPVHold", acct("ppvHold")).el("OOLServiceFlag", "Y")
				.el("ShowSTBMsg", "N").el("OptedInFlag", "Y").el("CallerIdEntitledFlag", "N").el("SIPToken", "")
				.el("IogoEntitledFlag", acct("iogoEntitled")).el("GreenMessage", acct("greenMessage")).el("ForYouOptedOut", "N").open("Boxes");
		for (JsonElement e : cat.account.getAsJsonArray("boxes")) {
			JsonObject b = e.getAsJsonObject();
			dvr |= b.get("deviceType").getAsString().startsWith("DVR");
			x.open("Box").el("SerialNumber", b.get("serial").getAsString()).el("Alias", st.boxes.get(b.get("serial").getAsString()).alias)
					.el("MakeModel", b.get("makeModel").getAsString()).el("DeviceType", b.get("deviceType").getAsString())
					.el("BoxType", b.get("boxType").getAsString()).close();
		}
		x.close().el("HasOptAppNoSTB", st.boxes.isEmpty() ? "Y" : "N").el("DVREntitlementFlag", dvr ? "Y" : "N");
		return xml(x);
	}

	private Resp ipCheck(Req r) {
		Xml x = new Xml("IPCheck");
		if (srv.user(r) == null)
			return xml(x.status("-1", "Invalid AuthToken"));
		return xml(x.status("0", "Success").el("IP", r.client).el("Location", srv.inHome(r) ? "BEHIND_MODEM" : "OTHER"));
	}

	private Resp authorizedChannels(Req r) {
		Xml x = new Xml("IPCheck");
		if (srv.user(r) == null)
			return xml(x.status("-1", "Invalid AuthToken"));
		boolean home = srv.reachableInHome(r);
		x.status("0", "Success").open("Channels");
		for (Channel c : cat.channels)
			if (subscribed(c))
				x.open("Channel").el("Callsign", c.cs).el("ChannelNumber", c.num)
						.el("Playable", home || "BASIC".equals(c.level) ? "True" : "False").el("Premium", c.premium ? "True" : "False").close();
		for (JsonElement e : cat.account.getAsJsonArray("fod"))
			x.el("FOD", e.getAsString());
		for (JsonElement e : cat.account.getAsJsonArray("svod"))
			x.el("SVOD", e.getAsString());
		for (JsonElement e : cat.account.getAsJsonArray("serviceLevels"))
			x.el("ServiceLevel", e.getAsString());
		return xml(x);
	}

	private Resp logos(Req r) {
		if (srv.user(r) == null)
			return text(401, "Invalid AuthToken");
		StringBuilder sb = new StringBuilder();
		for (Channel c : cat.channels)
			sb.append(sb.length() > 0 ? "," : "").append(c.cs).append(".png");
		return text(200, sb.toString());
	}

	// ---------------------------------------------------------------- guide data

	private Resp miniGuide(Req r) {
		if (srv.user(r) == null)
			return text(401, "Invalid AuthToken");
		String only = r.p("callsign", "callSign", "cs", "channel");
		Xml x = new Xml("miniguide");
		LocalDateTime t = now();
		for (Channel c : cat.channels) {
			if (!subscribed(c) || (only != null && !only.equalsIgnoreCase(c.cs) && !only.equals(String.valueOf(c.num))))
				continue;
			Airing a = cat.at(c, t);
			x.open("event", "id", String.valueOf(a.id)).el("cs", c.cs).el("num", c.num).el("title", a.p.title).el("eptitle", a.epTitle())
					.el("st", F_MINI.format(a.start)).el("d", a.minutes()).el("tvrating", a.p.tv == null ? "" : a.p.tv)
					.el("mpaa", a.p.mpaa == null ? "" : a.p.mpaa).el("adv", String.join(",", a.p.subs)).close();
		}
		return xml(x);
	}

	private Resp channelInfo(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		Channel c = cat.channelByTrib(BackendServer.num(r.p0("tribuneId", "0"), 0));
		if (c == null) {
			Map<String, Object> e = err(1, "Channel not found");
			e.put("result", m());
			return json(e);
		}
		Map<String, Object> o = err(0, "Success");
		o.put("result", m("CallSign", c.cs, "ChannelName", c.name, "LogoURI", srv.logoUrl(c.cs, "large"), "hd", c.hd ? "Y" : "N",
				"OnDemandArchive", c.archive > 0 ? String.valueOf(c.archive) : "", "description", c.desc));
		return json(o);
	}

	static final Map<String, String> ADVISORY = Map.of("V", "Violence", "L", "Language", "S", "Sexual Situations", "D", "Suggestive Dialogue",
			"FV", "Fantasy Violence");

	long vodIdOf(Airing a) {
		if (a.p.vod > 0)
			return a.p.vod;
		for (Catalogue.Asset s : cat.assetsOf(a.p))
			if (s.ep == a.ep)
				return s.id;
		return 0;
	}

	private Resp eventDetails(Req r) {
		if (srv.user(r) == null)
			return text(401, "Invalid AuthToken");
		Airing a = cat.airing(BackendServer.num(r.p0("eventId", r.p0("programId", "0")), 0));
		if (a == null)
			return text(404, "No such event");
		Program p = a.p;
		Xml x = new Xml("PROGRAM", "id", String.valueOf(a.id));
		x.el("PROGRAM_TYPE", p.type).el("TITLE", p.title).el("DESCRIPTION", p.desc).el("TV_RATING", p.rating())
				.el("TV_RATING_BODY", p.tv != null ? "TV Parental Guidelines" : "MPAA");
		if (!p.subs.isEmpty()) {
			List<String> words = new ArrayList<>();
			for (String s : p.subs)
				words.add(ADVISORY.getOrDefault(s, s));
			x.el("TV_SUB_RATING", String.join(",", p.subs)).el("TV_SUB_RATING_BODY", String.join(", ", words));
		}
		if (p.critic > 0)
			x.el("CRITIC_RATING", p.critic);
		if (vodIdOf(a) > 0)
			x.el("VODID", vodIdOf(a));
		x.el("QUALS", quals(a));
		for (String g : p.genres)
			x.el("GENRE", g);
		if (a.ep >= 0)
			x.open("EPISODE_INFO").el("EPISODE_NUMBER", a.episode()).el("SEASON", a.season()).el("TITLE", a.epTitle())
					.el("SHOWCARDID", p.series).close();
		for (String s : p.subs)
			x.open("RATINGS").el("WARNING_ADVISORY", ADVISORY.getOrDefault(s, s)).el("LANG", "en").close();
		for (String c : p.cast) {
			String[] nr = c.split("\\|"), fl = nr[0].split(" ", 2);
			x.open("CASTING").el("FIRST", fl[0]).el("LAST", fl.length > 1 ? fl[1] : "").el("ROLE", nr[1]).close();
		}
		int n = 0;
		for (Airing o : cat.between(now(), now().plusDays(13)))
			if (o.p == p && o.ep == a.ep && o.id != a.id && n++ < 20)
				x.open("MORE_AIRING_DATES").el("START_TIME", BackendServer.iso(o.start)).el("DURATION", o.minutes())
						.el("CALLSIGN", o.ch.cs).el("CHANNEL_POS", o.ch.num).close();
		return xml(x);
	}

	static String quals(Airing a) {
		List<String> q = new ArrayList<>(List.of("CC", "Stereo"));
		if (a.ch.hd)
			q.add(0, "HD");
		if (a.isNew())
			q.add("New");
		return String.join(",", q);
	}

	String imageOf(Airing a) {
		String id = String.valueOf(a.id);
		return srv.base + "/images/epg/images/" + id.substring(id.length() - 3) + "/" + id + ".jpg";
	}

	/** One programme in the MoreEpisodesData / MostWatched / MoreLikeThis shape. */
	Map<String, Object> event(Airing a) {
		Program p = a.p;
		return m("Id", a.id, "EventId", a.id, "Title", p.title, "ProgramTitle", p.title, "EpisodeTitle", a.epTitle(), "CallSign", a.ch.cs,
				"HDCallSign", a.ch.hd ? a.ch.cs : "", "ChannelNumber", a.ch.num, "StartTime", F_MW.format(a.start), "EndTime", F_MW.format(a.end),
				"Duration", a.minutes(), "SeasonNumber", a.season(), "EpisodeNumber", a.episode(), "Rating", p.rating(), "ProgramType", p.type,
				"Type", "EVENT", "TVRating", p.tv == null ? "" : p.tv, "TVRatings", p.tv == null ? "" : p.tv, "MPAARatings", p.mpaa == null ? "" : p.mpaa,
				"TVSubRating", String.join(",", p.subs), "adv", String.join(",", p.subs), "Genres", String.join(",", p.genres),
				"HDTV", a.ch.hd ? "Y" : "N", "Cast", p.castOf(false), "Director", p.castOf(true), "ImgUrl", imageOf(a), "Newflag", a.isNew(),
				"tribid", a.ch.trib, "CriticRating", p.critic, "StarRatings", Math.round(p.critic / 2), "ShortDesc", p.desc,
				"quals", quals(a), "mpr", p.mpaa == null ? "" : p.mpaa, "tvr", p.tv == null ? "" : p.tv);
	}

	Map<String, Object> assetEvent(Catalogue.Asset s) {
		Program p = s.p;
		return m("Id", s.id, "Title", p.title, "ProgramTitle", p.title, "EpisodeTitle", s.ep >= 0 ? p.eps.get(s.ep)[2] : "",
				"CallSign", s.network == null ? "VOD" : s.network, "HDCallSign", "", "ChannelNumber", 0, "StartTime", "", "EndTime", "",
				"Duration", s.minutes, "SeasonNumber", s.ep >= 0 ? p.eps.get(s.ep)[0] : "", "EpisodeNumber", s.ep >= 0 ? p.eps.get(s.ep)[1] : "",
				"Rating", p.rating(), "ProgramType", p.type, "Type", "VOD", "TVRating", p.tv == null ? "" : p.tv, "TVRatings", p.tv == null ? "" : p.tv,
				"MPAARatings", p.mpaa == null ? "" : p.mpaa, "TVSubRating", String.join(",", p.subs), "adv", String.join(",", p.subs),
				"Genres", String.join(",", p.genres), "HDTV", s.hd ? "Y" : "N", "Cast", p.castOf(false), "Director", p.castOf(true),
				"ImgUrl", "/images/vod/" + s.id + ".jpg", "Newflag", s.isNew, "tribid", 0, "CriticRating", p.critic,
				"StarRatings", Math.round(p.critic / 2), "ShortDesc", p.desc);
	}

	/** The airing a request names: eventId, or (DVR) tribuneId plus startTime. */
	Airing requested(Req r) {
		if (r.p("eventId") != null)
			return cat.airing(BackendServer.num(r.p("eventId"), 0));
		Channel c = cat.channelByTrib(BackendServer.num(r.p0("tribuneId", "0"), 0));
		LocalDateTime t = BackendServer.parseTime(r.p("startTime"));
		return c == null || t == null ? null : cat.at(c, t);
	}

	private Resp moreEpisodes(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		boolean dvr = r.p("eventId") == null;
		List<Map<String, Object>> list = new ArrayList<>();
		if ("VOD".equalsIgnoreCase(r.p0("assetType", ""))) {
			Catalogue.Asset s = cat.assets.get(BackendServer.num(r.p0("eventId", "0"), 0));
			if (s != null)
				for (Catalogue.Asset o : cat.assetsOf(s.p))
					if (o != s)
						list.add(assetEvent(o));
		} else {
			Airing a = requested(r);
			if (a != null && a.p.series > 0)
				for (Airing o : cat.between(now(), now().plusDays(7)))
					if (o.p == a.p && o.id != a.id && list.size() < 25)
						list.add(event(o));
		}
		if (dvr)
			return json(m("result", list));
		Map<String, Object> o = err(0, "Success");
		o.put("result", m("episodes", list));
		return json(o);
	}

	private Resp moreLikeThis(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		List<Map<String, Object>> list = new ArrayList<>();
		if ("VOD".equalsIgnoreCase(r.p0("assetType", ""))) {
			Catalogue.Asset s = cat.assets.get(BackendServer.num(r.p0("eventId", "0"), 0));
			if (s != null)
				for (Catalogue.Asset o : cat.assets.values())
					if (o.p != s.p && shareGenre(o.p, s.p))
						list.add(assetEvent(o));
		} else {
			Airing a = requested(r);
			Set<Program> seen = new LinkedHashSet<>();
			if (a != null)
				for (Airing o : cat.between(now(), now().plusDays(2)))
					if (o.p != a.p && shareGenre(o.p, a.p) && seen.add(o.p))
						list.add(event(o));
		}
		return json(m("result", list));
	}

	/** Same genre; programmes of a genre nobody else has are like others of their type (movie, series). */
	boolean shareGenre(Program x, Program y) {
		boolean lone = true;
		for (Program o : cat.programs.values())
			for (String g : y.genres)
				lone &= o == y || !o.genres.contains(g);
		for (String g : x.genres)
			if (y.genres.contains(g))
				return true;
		return lone && x.type.equals(y.type);
	}

	/** Airings on now or within the next hours, ranked by programme popularity and plays. */
	List<Airing> ranked(int hours) {
		List<Airing> list = new ArrayList<>();
		for (Airing a : cat.between(now(), now().plusHours(hours)))
			if (subscribed(a.ch) && !"paid".equals(a.p.key))
				list.add(a);
		list.sort(Comparator.comparingInt((Airing a) -> -(a.p.pop * 10 + st.views.getOrDefault(a.ch.cs, 0)))
				.thenComparing(a -> a.start));
		return list;
	}

	private Resp bestBets(Req r) {
		if (srv.user(r) == null)
			return text(401, "Invalid AuthToken");
		Xml x = new Xml("bestbets");
		int n = 0;
		for (Airing a : ranked(3)) {
			if (n++ >= 10)
				break;
			x.open("body.content");
			String[][] cls = { { "ContentType", a.p.genres.get(0) }, { "ProgramTitle", a.p.title }, { "ProgramId", String.valueOf(a.p.series > 0 ? a.p.series : a.id) },
					{ "Callsign", a.ch.cs }, { "Duration", String.valueOf(a.minutes()) }, { "AirDateTime", F_SQL.format(a.start) },
					{ "EventID", String.valueOf(a.id) }, { "tvrating", a.p.tv == null ? "" : a.p.tv }, { "mpaa", a.p.mpaa == null ? "" : a.p.mpaa },
					{ "Channelnumber", String.valueOf(a.ch.num) }, { "ProgramType", a.p.type } };
			for (String[] c : cls)
				x.el("classifier", c[1], "type", c[0]);
			x.close();
		}
		return xml(x);
	}

	private Resp mostWatched(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		List<Map<String, Object>> list = new ArrayList<>();
		Set<Channel> seen = new LinkedHashSet<>();
		for (Airing a : ranked(1))
			if (!a.start.isAfter(now()) && seen.add(a.ch))
				list.add(event(a));
		Map<String, Object> o = err(0, "Success");
		o.put("result", m("MostWatched", list));
		return json(o);
	}

	/** The genres the user rated highest; the account's favourite channels' genres otherwise. */
	List<String> likedGenres(String user) {
		Map<String, Integer> score = new LinkedHashMap<>();
		st.ratings.forEach((k, v) -> {
			String[] p = k.split("\\|");
			if (!p[0].equals(user))
				return;
			Program pr = null;
			if ("VOD".equals(p[1]) && cat.assets.get(Long.parseLong(p[2])) != null)
				pr = cat.assets.get(Long.parseLong(p[2])).p;
			else if (cat.airing(Long.parseLong(p[2])) != null)
				pr = cat.airing(Long.parseLong(p[2])).p;
			if (pr != null)
				for (String g : pr.genres)
					score.merge(g, v - 2, Integer::sum);
		});
		List<String> g = new ArrayList<>(score.keySet());
		g.removeIf(k -> score.get(k) <= 0);
		g.sort(Comparator.comparingInt(k -> -score.get(k)));
		return g;
	}

	private Resp forYou(Req r) {
		String user = srv.user(r);
		if (user == null)
			return json(badToken());
		List<String> liked = likedGenres(user);
		List<Map<String, Object>> items = new ArrayList<>();
		if ("VOD".equalsIgnoreCase(r.p0("assetType", "TV"))) {
			List<Catalogue.Asset> list = new ArrayList<>(cat.assets.values());
			list.sort(Comparator.comparingInt((Catalogue.Asset s) -> liked.stream().anyMatch(s.p.genres::contains) ? 0 : 1).thenComparingInt(s -> -s.pop));
			for (Catalogue.Asset s : list)
				if (st.activePurchase(user, s.id) == null && items.size() < 8)
					items.add(m("type", "VOD", "Title", s.title(), "Description", s.p.desc, "ImgUrl", "/images/vod/" + s.id + ".jpg", "Duration", s.minutes,
							"TVRating", s.p.tv, "MPAARating", s.p.mpaa, "TVSubRating", String.join(",", s.p.subs), "Genres", String.join(",", s.p.genres),
							"Qualifiers", s.hd ? "HD" : "", "EpisodeNumber", s.ep >= 0 ? Integer.valueOf(s.p.eps.get(s.ep)[1]) : null,
							"SeasonNumber", s.ep >= 0 ? Integer.valueOf(s.p.eps.get(s.ep)[0]) : null,
							"AssetList", List.of(m("AssetId", String.valueOf(s.id), "AmpId", String.valueOf(s.id)))));
		} else {
			Map<Program, List<Airing>> byProgram = new LinkedHashMap<>();
			List<Airing> all = ranked(24);
			all.sort(Comparator.comparingInt((Airing a) -> liked.stream().anyMatch(a.p.genres::contains) ? 0 : 1));
			for (Airing a : all)
				if (byProgram.size() < 8 || byProgram.containsKey(a.p))
					byProgram.computeIfAbsent(a.p, k -> new ArrayList<>()).add(a);
			for (Map.Entry<Program, List<Airing>> e : byProgram.entrySet()) {
				Program p = e.getKey();
				Airing a = e.getValue().get(0);
				List<Map<String, Object>> evs = new ArrayList<>();
				for (Airing o : e.getValue())
					evs.add(m("EventId", o.id, "StartTime", F_MW.format(o.start), "CallSign", o.ch.cs));
				items.add(m("type", "TV", "Title", p.title, "Description", p.desc, "ImgUrl", imageOf(a), "Duration", a.minutes(), "TVRating", p.tv,
						"MPAARating", p.mpaa, "TVSubRating", String.join(",", p.subs), "Genres", String.join(",", p.genres), "Qualifiers", quals(a),
						"EpisodeNumber", a.episode().isEmpty() ? null : Integer.valueOf(a.episode()),
						"SeasonNumber", a.season().isEmpty() ? null : Integer.valueOf(a.season()), "AssetList", List.of(), "Events", evs));
			}
		}
		Map<String, Object> o = m("id", 1);
		o.putAll(err(0, "Success"));
		o.put("result", m("FORYOU", items));
		return json(o);
	}

	// ---------------------------------------------------------------- ratings

	private Resp ratingsDesc(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		String sys = r.p0("ratingSystem", "TV");
		List<Map<String, Object>> list = new ArrayList<>();
		for (JsonElement e : cat.root.getAsJsonArray("ratingDescriptions")) {
			JsonArray a = e.getAsJsonArray();
			if (a.get(0).getAsString().equalsIgnoreCase(sys))
				list.add(m("Rating", a.get(1).getAsString(), "ContentDescription", a.get(2).getAsString(), "Description", a.get(3).getAsString(),
						"RatingSystem", a.get(0).getAsString()));
		}
		return json(m("result", m("RATING", list)));
	}

	private String ratingKey(Req r) {
		return r.user + "|" + ("VOD".equalsIgnoreCase(r.p0("assetType", "")) ? "VOD" : "EVENT") + "|" + BackendServer.num(r.p0("eventId", "0"), 0);
	}

	private Resp getRating(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		Map<String, Object> o = err(0, "success");
		o.put("result", m("UserRating", String.valueOf(st.ratings.getOrDefault(ratingKey(r), 0))));
		return json(o);
	}

	private Resp setRating(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		double v;
		try {
			v = Double.parseDouble(r.p0("userRating", "x"));
		} catch (NumberFormatException e) {
			v = -1;
		}
		if (v < 0 || v > 5 || BackendServer.num(r.p0("eventId", "0"), 0) <= 0)
			return json(err(1, "Invalid rating request"));
		st.ratings.put(ratingKey(r), (int) Math.round(v));
		return json(err(0, "success"));
	}

	// ---------------------------------------------------------------- network settings

	private Resp getSettings(Req r) {
		String user = srv.user(r);
		Xml x = new Xml("nbs_get_reponse", "optimumid", user == null ? "" : user, "home_id", acct("homeId"));
		if (user == null)
			return xml(x.status("-1", "Invalid AuthToken"));
		String device = r.p0("deviceId", "AND" + Integer.toHexString(r.client.hashCode())); // as sign-in names a device without deviceId
		Map<String, List<String>> byType = new LinkedHashMap<>();
		for (String scope : new String[] { "default", "user:" + user, "device:" + device })
			for (Map.Entry<String, State.Setting> e : st.scope(scope).entrySet()) {
				List<String> names = byType.computeIfAbsent(e.getValue().type, k -> new ArrayList<>());
				if (!names.contains(e.getKey()))
					names.add(e.getKey());
			}
		for (Map.Entry<String, List<String>> t : byType.entrySet()) {
			x.open("settings", "type", t.getKey());
			for (String name : t.getValue()) {
				State.Setting s = st.setting(user, device, name);
				x.open("setting", "name", name, "group", s.group);
				for (String v : s.values)
					x.el("value", v);
				x.close();
			}
			x.close();
		}
		return xml(x.status("0", "Success"));
	}

	private Resp setSettings(Req r) throws Exception {
		String user = srv.user(r);
		Xml x = new Xml("nbs_set_response");
		if (user == null)
			return xml(x.status("-1", "Invalid AuthToken"));
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root;
		try {
			root = f.newDocumentBuilder().parse(new InputSource(new StringReader(r.text().trim()))).getDocumentElement();
		} catch (Exception e) {
			return xml(x.status("2", "Malformed settings document"));
		}
		String device = root.getAttribute("device_id").isEmpty() ? r.p0("deviceId", "") : root.getAttribute("device_id");
		List<Object[]> updates = new ArrayList<>();
		NodeList sets = root.getElementsByTagName("settings");
		for (int i = 0; i < sets.getLength(); i++) {
			Element set = (Element) sets.item(i);
			NodeList items = set.getElementsByTagName("setting");
			for (int j = 0; j < items.getLength(); j++) {
				Element s = (Element) items.item(j);
				State.Setting v = new State.Setting();
				v.type = set.getAttribute("type");
				v.group = s.getAttribute("group").isEmpty() ? "optimumid" : s.getAttribute("group");
				NodeList vals = s.getElementsByTagName("value");
				for (int k = 0; k < vals.getLength(); k++)
					v.values.add(vals.item(k).getTextContent());
				if ("PC_PIN".equals(s.getAttribute("name")) && String.join("", v.values).trim().isEmpty())
					continue; // no PIN in the post: the current one stays
				if ("PC_PIN".equals(s.getAttribute("name")) && (v.values.size() != 1 || !v.values.get(0).matches("\\d{4}")))
					return xml(x.status("3", "The parental control PIN must be 4 digits."));
				updates.add(new Object[] { s.getAttribute("name"), v });
			}
		}
		if (updates.isEmpty())
			return xml(x.status("2", "No settings in request"));
		for (Object[] u : updates) {
			State.Setting v = (State.Setting) u[1];
			st.scope("device".equalsIgnoreCase(v.group) ? "device:" + device : "user:" + user).put((String) u[0], v);
		}
		return xml(x.status("1", updates.size() + " settings saved")); // the app takes Code 1 as saved
	}

	// ---------------------------------------------------------------- TV to Go and Wi-Fi

	private Resp tvToGo(Req r) {
		if (srv.user(r) == null)
			return json(badToken());
		boolean front = "Y".equalsIgnoreCase(r.p0("frontPage", ""));
		List<Map<String, Object>> cats = new ArrayList<>();
		for (JsonElement e : cat.root.getAsJsonArray("tvtogo")) {
			JsonObject c = e.getAsJsonObject();
			List<Map<String, Object>> nets = new ArrayList<>();
			for (JsonElement n : c.getAsJsonArray("networks")) {
				JsonObject o = n.getAsJsonObject();
				String id = o.get("id").getAsString();
				nets.add(m("providerID", id, "network", o.get("network").getAsString(), "description", o.get("description").getAsString(),
						"subscribed", levels().contains(o.get("level").getAsString()) ? "Y" : "N", "WebsiteStreams", "Y",
						"logo", srv.base + "/images/logo/tvtogo/" + id + ".png", "recentLogoName", id + ".png",
						"androidPackageName", o.get("package").getAsString(), "oohCallsign", o.has("live") ? o.get("live").getAsString() : "",
						"liveCallsign", o.has("live") ? o.get("live").getAsString() : "", "vodCallsign", o.has("vod") ? o.get("vod").getAsString() : "",
						"AndroidStoreURL", srv.base + "/web/store/" + id, "websiteURL", srv.base + "/web/tvtogo/" + id));
			}
			cats.add(m("Category", c.get("category").getAsString(), "networks", nets));
			if (front)
				break;
		}
		return json(m("categories", cats, "messages", List.of(m("interstitial", "You are now leaving the Zentano app."))));
	}

	private Resp wifi(Req r) {
		String user = srv.user(r);
		if (user == null)
			return json(m("WifiRegistrationCheck", m("Status", m("Code", "-1", "Message", "Invalid AuthToken"), "LandingPage", "Home",
					"isDeviceRegistered", "N", "isCookieExpired", "Y", "isSlotAvailable", "N")));
		Set<String> devices = st.wifi.computeIfAbsent(user, k -> new LinkedHashSet<>());
		String device = r.p0("deviceId", r.client);
		int max = cat.account.get("maxWifiDevices").getAsInt();
		String msg = "Success", once = null;
		if ("Confirm".equalsIgnoreCase(r.p0("requestType", ""))) {
			if (devices.contains(device))
				msg = "Device already registered";
			else if (devices.size() >= max)
				msg = "All " + max + " device slots are in use";
			else {
				devices.add(device);
				once = "This device will now sign in automatically on your home Wi-Fi.";
			}
		}
		boolean reg = devices.contains(device);
		Map<String, Object> c = m("Status", m("Code", "0", "Message", msg), "LandingPage", reg ? "Home" : "Registration",
				"isDeviceRegistered", reg ? "Y" : "N", "isCookieExpired", "N", "isSlotAvailable", devices.size() < max ? "Y" : "N",
				"DevicesRegistered", String.valueOf(devices.size()));
		if (once != null)
			c.put("OneTimeMessage", once);
		return json(m("WifiRegistrationCheck", c));
	}

	// ---------------------------------------------------------------- search

	/** One search hit: a programme, with its airings and on-demand assets as "AI" entries. */
	private Map<String, Object> hit(Program p, String words, boolean now, boolean tv, boolean vod, boolean hd, boolean stream, boolean home) {
		List<Map<String, Object>> ai = new ArrayList<>();
		if (!vod)
			for (Airing a : cat.between(now(), now().plusDays(now ? 0 : 14).plusHours(now ? 2 : 0))) {
				if (a.p != p || !subscribed(a.ch) || (hd && !a.ch.hd) || (stream && !home && !"BASIC".equals(a.ch.level)) || ai.size() >= 10)
					continue;
				LocalDateTime g = a.start.atZone(java.time.ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
				ai.add(m("ty", "tms", "os", "tms:" + a.id + ":" + g.getYear() + ":" + g.getDayOfMonth() + ":" + g.getMonthValue() + ":"
						+ g.getHour() + ":" + g.getMinute() + ":" + a.minutes() * 60, "CS", a.ch.cs, "VC", String.valueOf(a.ch.num),
						"RA", p.rating(), "SHID", "EP" + a.id));
			}
		if (!tv && !now)
			for (Catalogue.Asset s : cat.assetsOf(p))
				if (!hd || s.hd)
					ai.add(m("ty", "vod", "os", "vod:" + s.id, "CS", s.price > 0 || s.network == null ? "VOD" : s.network, "VC", "0",
							"RA", p.rating(), "VPR", String.valueOf(s.price), "AMPID", String.valueOf(s.id)));
		if (ai.isEmpty())
			return null;
		String t = p.title;
		int i = words.isEmpty() ? -1 : t.toLowerCase(Locale.US).indexOf(words.toLowerCase(Locale.US));
		if (i >= 0)
			t = t.substring(0, i) + "<em>" + t.substring(i, i + words.length()) + "</em>" + t.substring(i + words.length());
		return m("T", t, "TYP", p.type, "os", "prog:" + p.key, "RA", p.rating(), "AI", ai);
	}

	private boolean matches(Program p, String q) {
		if (q.isEmpty())
			return false;
		StringBuilder hay = new StringBuilder(p.title).append(' ').append(String.join(" ", p.genres)).append(' ').append(String.join(" ", p.cast));
		for (String[] e : p.eps)
			hay.append(' ').append(e[2]);
		String h = hay.toString().toLowerCase(Locale.US);
		for (String w : q.toLowerCase(Locale.US).split("\\s+"))
			if (!w.isEmpty() && !h.contains(w))
				return false;
		return true;
	}

	private Resp search(Req r, boolean voice) {
		if (!BackendServer.SEARCH_CUSTOMER.equals(r.p0("custid", "")))
			return text(401, "Unknown custid");
		String words = r.p0("W", "").trim(), os = r.p0("os", "");
		String fl = r.p0("FL", "");
		boolean now = fl.contains("SynFilterNowNext"), tv = fl.contains("SynFilterTV"), vod = fl.contains("SynFilterVOD"),
				hd = fl.contains("SynFilterHD"), stream = "stream".equalsIgnoreCase(r.p0("PCL", ""));
		String vsc = r.p0("VSC", "");
		boolean kept = voice && st.voiceContexts.containsKey(vsc);
		String query = os.startsWith("prog:") ? "" : (kept ? st.voiceContexts.get(vsc) + " " : "") + (words.isEmpty() ? os : words);
		List<Map<String, Object>> hits = new ArrayList<>();
		for (Program p : cat.programs.values()) {
			if (os.startsWith("prog:") ? !os.substring(5).equals(p.key) : !matches(p, query))
				continue;
			Map<String, Object> h = hit(p, words.isEmpty() ? query : words, now, tv, vod, hd, stream, srv.reachableInHome(r));
			if (h != null && !voice && !os.startsWith("prog:") && ((List<?>) h.get("AI")).size() > 1)
				h.put("fld", 1); // a title with several airings or assets is a folder; its os ("prog:KEY") lists them
			if (h != null)
				hits.add(h);
		}
		int size = (int) Math.max(1, BackendServer.num(r.p0("RPR", "50"), 50)), from = (int) Math.max(0, BackendServer.num(r.p0("SC", "0"), 0));
		List<Map<String, Object>> page = hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()));
		Map<String, Object> cns = m("CC", r.p0("cc", "0"), "n", String.valueOf(page.size()), "CI", new ArrayList<>(page));
		if (from + size < hits.size()) {
			cns.put("od", os.isEmpty() ? query : os);
			cns.put("SC", String.valueOf(from + size));
		}
		if (!voice)
			return json(m("VtvRsps", m("RC", m("NR", String.valueOf(hits.size()), "CNs", cns))));
		String ctx = "VSC" + st.newId();
		st.voiceContexts.put(ctx, query.trim());
		String said = (hits.isEmpty() ? "No results for \"" : "Showing results for \"") + query.trim() + "\"";
		return json(m("VtvRsps", m("RC", m("stotext", said, "VSC", ctx, "context_maintained", kept ? "true" : "false", "CC", r.p0("cc", "0"),
				"Sctn", List.of(m("nm", "Answers", "id", "RESULTS", "NR", String.valueOf(hits.size()), "SC", cns.getOrDefault("SC", ""), "CNs", cns))))));
	}
}
