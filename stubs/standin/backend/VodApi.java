/*
 * Stand-in for the operator's on-demand services (categories, assets, filters, cart, orders,
 * rentals, bookmarks, channel archives) and for the streaming controller that opens live and
 * on-demand sessions and hands out stream URLs on this server.
 */
package standin.backend;

import static standin.backend.BackendServer.F_DAY;
import static standin.backend.BackendServer.gz;
import static standin.backend.BackendServer.json;
import static standin.backend.BackendServer.m;
import static standin.backend.BackendServer.now;
import static standin.backend.BackendServer.xml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.backend.BackendServer.Handler;
import standin.backend.BackendServer.Req;
import standin.backend.BackendServer.Resp;
import standin.backend.BackendServer.Xml;
import standin.backend.Catalogue.Asset;
import standin.backend.Catalogue.Category;
import standin.backend.Catalogue.Channel;

final class VodApi {
	private final BackendServer srv;
	private final Catalogue cat;
	private final State st;
	private final LinearApi lin;

	VodApi(BackendServer srv) {
		this.srv = srv;
		this.cat = srv.cat;
		this.st = srv.state;
		this.lin = new LinearApi(srv);
	}

	void register(Map<String, Handler> r) {
		r.put("/vod/topcategories", this::topCategories);
		r.put("/vod/category", this::category);
		r.put("/vod/mostpopular", this::mostPopular);
		r.put("/vod/rentals", this::rentals);
		r.put("/vod/filters", this::filters);
		r.put("/vod/assets", this::assetsById);
		r.put("/vod/assetdetail", this::assetDetail);
		r.put("/vod/latestasset", this::assetDetail);
		r.put("/vod/moreepisodes", this::archiveEpisodes);
		r.put("/archive", this::archive);
		r.put("/cart", this::cart);
		r.put("/cart/add", r2 -> cartUpdate(r2, true));
		r.put("/cart/remove", r2 -> cartUpdate(r2, false));
		r.put("/controller", this::controller);
		r.put("/stopsession", this::stopSession);
	}

	/** Query parameters plus the fields of a JSON body. */
	private static String arg(Req r, String... names) {
		JsonObject b = r.json();
		for (String n : names)
			if (b.has(n) && b.get(n).isJsonPrimitive())
				return b.get(n).getAsString();
		return r.p(names);
	}

	boolean entitled(String user, Asset s) {
		if (s.price > 0)
			return st.activePurchase(user, s.id) != null;
		return s.entitlement == null || lin.levels().contains(s.entitlement);
	}

	String pcl(Asset s) {
		return s.network == null ? "VOD" : s.network;
	}

	/** One asset with the union of the Asset, CartAssets and AssetDetailsVO fields (types fit all three). */
	Map<String, Object> asset(Asset s, String user) {
		Catalogue.Program p = s.p;
		State.Purchase pu = st.activePurchase(user, s.id);
		long bookmark = st.bookmarks.getOrDefault(user + "|" + s.id, 0L);
		boolean ent = entitled(user, s), ppvHold = "Y".equals(lin.acct("ppvHold")), restart = ent && (pu != null || bookmark > 0); // a rental restarts until it expires
		boolean ep = s.ep >= 0;
		List<Object> videos = new ArrayList<>(List.of(m("type", "MOVIE", "pid", "zentano.com", "paid", "ZNT" + s.id + "M", "length", String.valueOf(s.minutes)))); // minutes, as the more info shows it
		if (s.preview)
			videos.add(m("type", "PREVIEW", "pid", "zentano.com", "paid", "ZNT" + s.id + "P", "length", "2"));
		return m("id", s.id, "title", s.title(), "brief", p.desc, "desc", p.desc, "logo", "/images/vod/" + s.id + ".jpg", "duration", String.valueOf(s.minutes),
				"movieLength", s.minutes, "year", p.year == null ? "" : p.year, "startTime", "", "pcl", pcl(s), "callSign", pcl(s), "callsign", pcl(s),
				"advisory", String.join(",", p.subs), "rating", s.rating(), "displayTvRating", p.rating(), "genre", String.join(",", p.genres),
				"last", false, "rental", s.rental, "ipad", true, "hd", s.hd, "new", s.isNew, "restricted", false, "isVod", true, "eventId", 0,
				"seasonNum", ep ? p.eps.get(s.ep)[0] : "", "season", ep ? p.eps.get(s.ep)[0] : "", "episodeNum", ep ? p.eps.get(s.ep)[1] : "",
				"episodeTitle", ep ? p.eps.get(s.ep)[2] : "", "seriesName", ep ? p.title : "", "showType", p.type,
				"endDt", F_DAY.format(pu != null ? pu.expires : now().plusDays(s.days)), "price", s.price, "product", s.product,
				"purchased", pu != null ? "true" : "false", "purchaseId", pu != null ? pu.id : 0, "displayRental", pu != null,
				"active", st.sessions.values().stream().anyMatch(x -> x.open && x.asset == s.id && !x.preview && x.user.equals(user)), // streaming now
				"bookmark", String.valueOf(bookmark), "bookmar", String.valueOf(bookmark), "allowResume", ent && bookmark > 0,
				"allowRestart", restart, "allowRestrat", restart, "allowBuy", s.price > 0 && pu == null && !ppvHold,
				"confirmBuy", s.price > 0, "displayOrderButton", s.price > 0 && pu == null && !ppvHold,
				"displayAddToCartButton", !restart && !st.cart(user).contains(s.id), "trickDisabled", "N", "grace", 0, "starRating", String.valueOf(Math.round(p.critic / 2)),
				"castInfo", p.castOf(false), "crewInfo", p.castOf(true), "breadcrumb", "On Demand", "videos", videos,
				"package", m("title", s.product, "logo", "", "price", String.valueOf(s.price), "salesCode", s.entitlement == null ? "" : s.entitlement,
						"baseEntitlement", s.entitlement == null ? "" : s.entitlement, "baseNetworks", s.network == null ? "" : s.network, "upsell", !ent));
	}

	/** A category; like the operator's service, it leaves out "assets" and "kids" when there are none (past the last page, leaves). */
	Map<String, Object> categoryJson(Category c, List<Asset> assets, String user, boolean withKids) {
		List<Object> as = new ArrayList<>(), kids = new ArrayList<>();
		for (Asset s : assets)
			as.add(asset(s, user));
		if (withKids)
			for (long k : c.kids) {
				Category kc = cat.categories.get(k);
				List<Asset> ka = cat.assetsUnder(kc);
				kids.add(categoryJson(kc, ka.subList(0, Math.min(10, ka.size())), user, false));
			}
		return m("id", c.id, "type", c.type, "title", c.title, "desc", c.desc, "brief", c.desc, "logo", "/images/vod/category/" + c.id + ".jpg",
				"restricted", false, "ipad", true, "assets", as.isEmpty() ? null : as, "kids", c.kids.isEmpty() ? null : kids, "package", m("baseEntitlement", c.entitlement == null ? "" : c.entitlement,
						"baseNetworks", "", "logo", "/images/vod/category/" + c.id + ".png", "price", "0", "salesCode", c.entitlement == null ? "" : c.entitlement, "type", c.type, "upsell", false));
	}

	private Resp topCategories(Req r) {
		if (srv.userOrId(r) == null)
			return json(m("message", "Invalid AuthToken"));
		Category root = cat.categories.get(1L);
		return json(m("message", "OK", "category", categoryJson(root, List.of(), r.user, true), "query", m("categoryId", root.id, "filterIds", "",
				"pageNum", 1, "pageSize", root.kids.size(), "sortField", "title"), "indexSummary", m("totalMatches", String.valueOf(root.kids.size()))));
	}

	private Resp category(Req r) {
		if (srv.userOrId(r) == null)
			return json(m("message", "Invalid AuthToken"));
		long id = BackendServer.num(String.valueOf(arg(r, "categoryId", "id")), 1);
		Category c = cat.categories.get(id);
		if (c == null)
			return json(m("message", "Category " + id + " not found"));
		String filters = arg(r, "filterIds", "filterId");
		List<Asset> all = new ArrayList<>();
		for (Asset s : cat.assetsUnder(c))
			if (filters == null || filters.isEmpty() || java.util.Arrays.stream(filters.split(",")).anyMatch(f -> passes(f.trim(), s, r.user)))
				all.add(s);
		int size = (int) Math.max(1, BackendServer.num(String.valueOf(arg(r, "pageSize")), 20)), page = (int) Math.max(1, BackendServer.num(String.valueOf(arg(r, "pageNum")), 1));
		List<Asset> pageList = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
		return json(m("message", "OK", "category", categoryJson(c, pageList, r.user, true), "query", m("categoryId", c.id, "filterIds",
				filters == null ? "" : filters, "pageNum", page, "pageSize", size, "sortField", "title"), "indexSummary", m("totalMatches", String.valueOf(all.size()))));
	}

	/** The catalogue's on-demand filters (free/subscribed, last chance) by id. */
	private Map<String, JsonObject> vodFilters() {
		Map<String, JsonObject> out = new java.util.LinkedHashMap<>();
		for (JsonElement e : cat.root.getAsJsonObject("vod").getAsJsonArray("filters"))
			out.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		return out;
	}

	/** Whether an asset passes one filter id: a catalogue filter or a genre's lookup id. */
	private boolean passes(String filterId, Asset s, String user) {
		JsonObject f = vodFilters().get(filterId);
		if (f == null)
			return s.p.genres.stream().anyMatch(g -> filterId.equals(String.valueOf(cat.lookupId("GENRE", g))));
		if ("SUBSCRIBE".equals(f.get("value").getAsString()))
			return s.price == 0 && entitled(user, s);
		return st.activePurchase(user, s.id) == null && s.days <= f.get("days").getAsInt();
	}

	private int score(Asset s) {
		int orders = 0;
		for (State.Purchase p : st.purchases)
			if (p.asset == s.id)
				orders++;
		return s.pop + 10 * (orders + st.views.getOrDefault("vod:" + s.id, 0));
	}

	private Resp mostPopular(Req r) {
		if (srv.userOrId(r) == null)
			return json(m("message", "Invalid AuthToken"));
		Category c = cat.categories.get(BackendServer.num(String.valueOf(arg(r, "id", "categoryId")), 1));
		List<Asset> list = new ArrayList<>(cat.assetsUnder(c == null ? cat.categories.get(1L) : c));
		list.sort(Comparator.comparingInt(s -> -score(s)));
		List<Object> as = new ArrayList<>();
		for (Asset s : list)
			as.add(asset(s, r.user));
		return json(m("message", "OK", "assets", as, "newly", m("title", "Most Popular")));
	}

	private Resp rentals(Req r) {
		if (srv.user(r) == null)
			return json(m("message", "Invalid AuthToken"));
		Set<Long> seen = new LinkedHashSet<>();
		List<Object> as = new ArrayList<>();
		for (int i = st.purchases.size() - 1; i >= 0; i--) {
			State.Purchase p = st.purchases.get(i);
			if (p.user.equals(r.user) && p.expires.isAfter(now()) && seen.add(p.asset))
				as.add(asset(cat.assets.get(p.asset), r.user));
		}
		return json(m("message", "OK", "rental", m("title", "My Rentals", "logo", "", "assets", as)));
	}

	private Resp filters(Req r) {
		if (srv.userOrId(r) == null)
			return json(m("message", "Invalid AuthToken"));
		Category c = cat.categories.get(BackendServer.num(String.valueOf(arg(r, "categoryId", "id")), 1));
		Set<String> genres = new LinkedHashSet<>();
		for (Asset s : cat.assetsUnder(c == null ? cat.categories.get(1L) : c))
			genres.addAll(s.p.genres);
		List<Object> f = new ArrayList<>();
		for (JsonObject o : vodFilters().values())
			f.add(m("filterId", o.get("id").getAsLong(), "filterName", o.get("name").getAsString(), "filterValue", o.get("value").getAsString(),
					"description", o.get("description").getAsString(), "logo", "", "groupName", "Options"));
		for (String g : genres)
			f.add(m("filterId", cat.lookupId("GENRE", g), "filterName", g, "filterValue", g, "description", g + " titles", "logo", "", "groupName", "Genre"));
		return json(m("message", "OK", "filterList", m("title", "Genre", "filters", f)));
	}

	private Resp assetsById(Req r) {
		if (srv.userOrId(r) == null)
			return json(m("message", "Invalid AuthToken"));
		Set<Long> ids = new LinkedHashSet<>();
		JsonObject b = r.json();
		for (String k : new String[] { "ids", "assetIds", "assetId", "id", "assets" }) {
			if (r.p(k) != null)
				for (String v : r.p(k).split("[,\\s]+"))
					ids.add(BackendServer.num(v, 0));
			if (b.has(k))
				for (JsonElement e : b.get(k).isJsonArray() ? b.getAsJsonArray(k) : JsonParser.parseString("[" + b.get(k) + "]").getAsJsonArray())
					ids.add(BackendServer.num(e.getAsString(), 0));
		}
		List<Object> as = new ArrayList<>();
		for (long id : ids)
			if (cat.assets.containsKey(id))
				as.add(asset(cat.assets.get(id), r.user));
		return json(m("message", as.isEmpty() ? "No assets found" : "OK", "assets", as));
	}

	private Resp assetDetail(Req r) throws Exception {
		if (srv.user(r) == null)
			return gz(m("message", "Invalid AuthToken"));
		long id = BackendServer.num(String.valueOf(arg(r, "id")), 0);
		Asset s = cat.assets.get(id);
		if (s == null && cat.series(id) != null) {
			List<Asset> eps = cat.assetsOf(cat.series(id));
			s = eps.isEmpty() ? null : eps.get(eps.size() - 1);
		}
		if (s == null)
			return gz(m("message", "Asset " + id + " not found"));
		return gz(m("message", "OK", "assetDetail", asset(s, r.user)));
	}

	/** Archive of a channel: its on-demand category, with programmes when the user is entitled. */
	private Resp archive(Req r) throws Exception {
		if (srv.user(r) == null)
			return gz(m("message", "FAILURE"));
		Channel ch = cat.channel(String.valueOf(arg(r, "callsign", "callSign")));
		Category c = ch == null ? null : cat.categories.get(ch.archive);
		if (c == null)
			return gz(m("message", "FAILURE"));
		boolean ent = c.entitlement == null || lin.levels().contains(c.entitlement);
		List<Object> kids = new ArrayList<>();
		Set<Catalogue.Program> seen = new LinkedHashSet<>();
		if (ent)
			for (Asset s : cat.assetsUnder(c))
				if (seen.add(s.p))
					kids.add(m("id", String.valueOf(s.p.series > 0 ? s.p.series : s.id), "title", s.p.title, "type", s.p.series > 0 ? "series" : "asset"));
		return gz(m("message", "OK", "category", m("id", String.valueOf(c.id), "parentId", String.valueOf(c.parent), "type", c.type, "title", c.title,
				"logo", srv.logoUrl(ch.cs, "large"), "desc", c.desc, "restricted", false, "kids", kids, "package", m("baseEntitlement",
						c.entitlement, "type", "SVOD", "salesCode", c.entitlement, "baseNetworks", ch.cs, "upsell", !ent))));
	}

	private Resp archiveEpisodes(Req r) throws Exception {
		if (srv.user(r) == null)
			return gz(m("message", "FAILURE"));
		long id = BackendServer.num(String.valueOf(arg(r, "id")), 0);
		Catalogue.Program p = cat.series(id) != null ? cat.series(id) : cat.assets.containsKey(id) ? cat.assets.get(id).p : null;
		List<Object> eps = new ArrayList<>();
		if (p != null)
			for (Asset s : cat.assetsOf(p))
				eps.add(m("id", String.valueOf(s.id), "title", s.title(), "episodeNum", s.ep >= 0 ? p.eps.get(s.ep)[1] : "", "seasonNum",
						s.ep >= 0 ? p.eps.get(s.ep)[0] : "", "product", s.product, "movieLength", String.valueOf(s.minutes),
						"endDt", F_DAY.format(now().plusDays(s.days)), "advisory", String.join(",", p.subs), "rating", s.rating(), "pcl", pcl(s)));
		return gz(m("message", p == null ? "FAILURE" : "OK", "episodes", m("assets", eps)));
	}

	// ---------------------------------------------------------------- cart

	private Resp cart(Req r) {
		if (srv.user(r) == null)
			return json(LinearApi.badToken());
		List<Object> els = new ArrayList<>();
		for (long id : st.cart(r.user))
			els.add(m("AssetId", id));
		Map<String, Object> o = m("id", 1, "result", m("cartElements", els));
		o.putAll(LinearApi.err(0, "Success"));
		return json(o);
	}

	private Resp cartUpdate(Req r, boolean add) {
		// The remove call of NetworkUtils (base ending "?optimum_id=") reads MovieCartRemove, whose
		// "error" is an object; CartUpdateParser's calls start with AuthToken and read an array.
		boolean object = !add && (r.rawQuery == null || r.rawQuery.startsWith("optimum_id") || "POST".equalsIgnoreCase(r.method));
		String user = object ? srv.userOrId(r) : srv.user(r);
		long id = BackendServer.num(String.valueOf(arg(r, "assetId", "id")), 0);
		int code;
		String msg;
		if (user == null) {
			code = -1;
			msg = "Invalid AuthToken";
		} else if (!cat.assets.containsKey(id)) {
			code = 1;
			msg = "Asset " + id + " not found";
		} else if (add ? !st.cart(user).add(id) : !st.cart(user).remove(id)) {
			code = 2;
			msg = add ? "Already in your cart" : "Not in your cart";
		} else {
			code = 0;
			msg = "Success";
		}
		if (object)
			return json(m("id", 1, "result", m("acknowledge", code == 0 ? "true" : "false"), "error", m("StatusCode", code, "StatusDescription", msg)));
		return json(LinearApi.err(code, msg));
	}

	// ---------------------------------------------------------------- streaming controller

	/** Line-per-element reply the controller parsers read (URL, PurchaseTime, PurchaseId, Message, Code). */
	private static Resp lines(String... kv) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response>\n");
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] != null)
				sb.append('<').append(kv[i]).append('>').append(BackendServer.esc(kv[i + 1])).append("</").append(kv[i]).append(">\n");
		return xml(sb.append("</Response>\n"));
	}

	private State.Session open(String user, Req r) {
		State.Session s = new State.Session();
		s.id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		s.user = user;
		s.opened = now();
		st.sessions.put(s.id, s);
		return s;
	}

	private String streamUrl(String what, State.Session s, Req r) {
		return srv.base + "/stream/" + what + "/index.m3u8?sessionid=" + s.id + "&ipaddress=" + r.client;
	}

	private Resp controller(Req r) {
		String user = srv.user(r);
		if (user == null)
			return lines("Code", "-1", "Message", "Your session has expired. Please sign in again.");
		String message = r.p("message");
		if (message == null) {
			Channel c = cat.channel(String.valueOf(r.p("callsign", "callSign", "cs", "channel", "channelName")));
			if (c == null)
				return lines("Code", "404", "Message", "Channel not found");
			if (!lin.subscribed(c))
				return lines("Code", "403", "Message", c.name + " is not part of your subscription");
			if (!srv.reachableInHome(r) && !"BASIC".equals(c.level))
				return lines("Code", "451", "Message", c.name + " can only be watched at home");
			State.Session s = open(user, r);
			s.callsign = c.cs;
			st.views.merge(c.cs, 1, Integer::sum);
			return lines("URL", streamUrl("live/" + c.cs, s, r), "StopSession", srv.base + "/stopsession?AuthToken=" + r.p("AuthToken")
					+ "&optimum_id=" + user + "&callsign=" + c.cs, "GreenMessage", "", "Code", "0", "Message", "OK");
		}
		JsonObject msg;
		try {
			msg = JsonParser.parseString(message).getAsJsonObject();
		} catch (RuntimeException e) {
			return lines("Code", "400", "Message", "Malformed controller message");
		}
		String paid = msg.has("paid") ? msg.get("paid").getAsString() : "", action = msg.has("action") ? msg.get("action").getAsString() : "";
		Asset a = cat.assets.get(BackendServer.num(paid, 0));
		if (a == null)
			return lines("Code", "404", "Message", "This title is no longer available");
		boolean preview = "preview".equalsIgnoreCase(action) || paid.endsWith("P");
		State.Purchase pu = st.activePurchase(user, a.id);
		if (preview && !a.preview)
			return lines("Code", "404", "Message", "No preview for this title");
		if (!preview && a.price > 0 && pu == null) {
			if (!"order".equalsIgnoreCase(action))
				return lines("Code", "402", "Message", "Please order " + a.title() + " first");
			if ("Y".equals(lin.acct("ppvHold")))
				return lines("Code", "21", "Message", "Purchases are on hold for this account");
			pu = new State.Purchase();
			pu.id = st.newId();
			pu.asset = a.id;
			pu.user = user;
			pu.time = now();
			pu.expires = pu.time.plusHours(a.rental);
			st.purchases.add(pu);
			st.cart(user).remove(a.id);
		}
		if (!preview && a.price == 0 && !entitled(user, a))
			return lines("Code", "403", "Message", "Your subscription does not include " + a.title());
		State.Session s = open(user, r);
		s.asset = a.id;
		s.preview = preview;
		s.purchaseId = pu == null ? "" : String.valueOf(pu.id);
		s.offset = "resume".equalsIgnoreCase(action) && msg.has("offset") ? BackendServer.num(msg.get("offset").getAsString(), 0) : 0;
		if (!preview)
			st.views.merge("vod:" + a.id, 1, Integer::sum);
		return lines("URL", streamUrl("vod/" + a.id, s, r), "PurchaseTime", pu == null ? null : BackendServer.F_COMPACT.format(pu.time),
				"PurchaseId", pu == null ? null : String.valueOf(pu.id), "Offset", String.valueOf(s.offset), "Code", "0", "Message", "OK");
	}

	private Resp stopSession(Req r) {
		Xml x = new Xml("StopSession");
		State.Session s = st.sessions.get(r.p0("sessionId", r.p0("session_id", "")));
		if (s == null || !s.open)
			return xml(x.status("1", "No open session"));
		s.open = false;
		s.closed = now();
		String off = r.p("offset", "bookmark", "position", "npt");
		if (s.asset > 0 && !s.preview && off != null) {
			long ms = BackendServer.num(off, 0); // the player's position, in ms
			Asset a = cat.assets.get(s.asset);
			if (ms <= 0 || ms >= (a.minutes - 1) * 60_000L)
				st.bookmarks.remove(s.user + "|" + s.asset);
			else
				st.bookmarks.put(s.user + "|" + s.asset, ms);
		}
		return xml(x.status("0", "Session " + s.id + " closed"));
	}
}
