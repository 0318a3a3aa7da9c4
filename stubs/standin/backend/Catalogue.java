/*
 * Stand-in for the operator's programme and on-demand metadata service: reads catalogue.json
 * (channels, programmes, two template days of schedule, on-demand assets and categories, the
 * account) and computes airings for any calendar date from it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Catalogue {

	static final class Channel {
		int idx, num, trib;
		String cs, name, desc, level;
		boolean hd, recordable, premium, sports, kids, movies;
		long archive;
	}

	static final class Program {
		String key, title, type, desc, tv, mpaa, year;
		int series, pop;
		double critic;
		long vod;
		List<String> genres = new ArrayList<>(), subs = new ArrayList<>(), cast = new ArrayList<>();
		List<String[]> eps = new ArrayList<>();

		String rating() {
			return tv != null ? tv : mpaa;
		}

		String castOf(boolean directors) {
			StringBuilder sb = new StringBuilder();
			for (String c : cast) {
				String[] p = c.split("\\|");
				if ("Director".equals(p[1]) == directors)
					sb.append(sb.length() > 0 ? ", " : "").append(p[0]);
			}
			return sb.toString();
		}
	}

	/** One showing of a programme on a channel; id encodes date, channel and slot. */
	static final class Airing {
		long id;
		Channel ch;
		Program p;
		int ep = -1;
		LocalDateTime start, end;

		int minutes() {
			return (int) java.time.Duration.between(start, end).toMinutes();
		}

		String epTitle() {
			return ep >= 0 ? p.eps.get(ep)[2] : "";
		}

		String season() {
			return ep >= 0 && !"0".equals(p.eps.get(ep)[0]) ? p.eps.get(ep)[0] : "";
		}

		String episode() {
			return ep >= 0 && !"0".equals(p.eps.get(ep)[1]) ? p.eps.get(ep)[1] : "";
		}

		/** The last episode in a series' list counts as new. */
		boolean isNew() {
			return "EP".equals(p.type) && ep == p.eps.size() - 1;
		}
	}

	static final class Asset {
		long id;
		Program p;
		int ep = -1;
		double price;
		int rental, minutes, days, pop;
		String product, entitlement, network;
		boolean hd, preview, isNew;

		String title() {
			return ep >= 0 ? p.title + ": " + p.eps.get(ep)[2] : p.title;
		}

		String rating() {
			return p.tv != null ? "TV-" + p.tv : "MPAA-" + p.mpaa;
		}
	}

	static final class Category {
		long id, parent;
		String title, type, desc, entitlement;
		List<Long> kids = new ArrayList<>(), assets = new ArrayList<>();
	}

	final JsonObject root, account;
	final List<Channel> channels = new ArrayList<>();
	final Map<String, Program> programs = new LinkedHashMap<>();
	final Map<Long, Asset> assets = new LinkedHashMap<>();
	final Map<Long, Category> categories = new LinkedHashMap<>();
	/** lookup table rows: "type|name" to id, in id order. */
	final Map<String, Integer> lookup = new LinkedHashMap<>();
	private final Map<LocalDate, List<Airing>> days = new ConcurrentHashMap<>();

	Catalogue() {
		try (InputStream in = Catalogue.class.getResourceAsStream("/standin/backend/catalogue.json")) {
			if (in == null)
				throw new IllegalStateException("catalogue.json is not on the class path");
			root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		account = root.getAsJsonObject("account");
		int id = 1;
		for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("lookups").entrySet())
			for (JsonElement n : e.getValue().getAsJsonArray())
				lookup.put(e.getKey() + "|" + n.getAsString(), id++);
		for (JsonElement e : root.getAsJsonArray("channels")) {
			JsonObject o = e.getAsJsonObject();
			Channel c = new Channel();
			c.idx = channels.size();
			c.cs = s(o, "cs");
			c.num = o.get("num").getAsInt();
			c.trib = o.get("trib").getAsInt();
			c.name = s(o, "name");
			c.desc = s(o, "desc");
			c.level = s(o, "level");
			c.hd = b(o, "hd");
			c.recordable = b(o, "recordable");
			c.premium = b(o, "premium");
			c.sports = b(o, "sports");
			c.kids = b(o, "kids");
			c.movies = b(o, "movies");
			c.archive = o.has("archive") ? o.get("archive").getAsLong() : 0;
			channels.add(c);
		}
		for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("programs").entrySet()) {
			JsonObject o = e.getValue().getAsJsonObject();
			Program p = new Program();
			p.key = e.getKey();
			p.title = s(o, "t");
			p.type = s(o, "type");
			p.desc = s(o, "d");
			p.tv = s(o, "tv");
			p.mpaa = s(o, "mpaa");
			p.year = s(o, "year");
			p.series = o.has("series") ? o.get("series").getAsInt() : 0;
			p.pop = o.has("pop") ? o.get("pop").getAsInt() : 0;
			p.critic = o.has("critic") ? o.get("critic").getAsDouble() : 0;
			p.vod = o.has("vod") ? o.get("vod").getAsLong() : 0;
			strings(o, "g", p.genres);
			strings(o, "sub", p.subs);
			strings(o, "cast", p.cast);
			if (o.has("eps"))
				for (JsonElement ep : o.getAsJsonArray("eps")) {
					JsonArray a = ep.getAsJsonArray();
					p.eps.add(new String[] { a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString() });
				}
			programs.put(p.key, p);
		}
		JsonObject vod = root.getAsJsonObject("vod");
		for (JsonElement e : vod.getAsJsonArray("assets")) {
			JsonObject o = e.getAsJsonObject();
			Asset a = new Asset();
			a.id = o.get("id").getAsLong();
			a.p = programs.get(s(o, "prog"));
			a.ep = o.has("ep") ? o.get("ep").getAsInt() - 1 : -1;
			a.price = o.get("price").getAsDouble();
			a.rental = o.get("rental").getAsInt();
			a.minutes = o.get("minutes").getAsInt();
			a.days = o.get("days").getAsInt();
			a.pop = o.has("pop") ? o.get("pop").getAsInt() : 0;
			a.product = s(o, "product");
			a.entitlement = s(o, "entitlement");
			a.network = s(o, "network");
			a.hd = b(o, "hd");
			a.preview = b(o, "preview");
			a.isNew = b(o, "new");
			assets.put(a.id, a);
		}
		for (JsonElement e : vod.getAsJsonArray("categories")) {
			JsonObject o = e.getAsJsonObject();
			Category c = new Category();
			c.id = o.get("id").getAsLong();
			c.title = s(o, "title");
			c.type = o.has("type") ? s(o, "type") : "category";
			c.desc = o.has("desc") ? s(o, "desc") : c.title;
			c.entitlement = s(o, "entitlement");
			c.parent = o.has("parent") ? o.get("parent").getAsLong() : 1;
			if (o.has("kids"))
				for (JsonElement k : o.getAsJsonArray("kids"))
					c.kids.add(k.getAsLong());
			if (o.has("assets"))
				for (JsonElement k : o.getAsJsonArray("assets"))
					c.assets.add(k.getAsLong());
			categories.put(c.id, c);
		}
	}

	private static String s(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
	}

	private static boolean b(JsonObject o, String k) {
		return o.has(k) && o.get(k).getAsBoolean();
	}

	private static void strings(JsonObject o, String k, List<String> to) {
		if (o.has(k))
			for (JsonElement e : o.getAsJsonArray(k))
				to.add(e.getAsString());
	}

	Channel channel(String cs) {
		for (Channel c : channels)
			if (c.cs.equalsIgnoreCase(cs))
				return c;
		return null;
	}

	Channel channelByTrib(long trib) {
		for (Channel c : channels)
			if (c.trib == trib)
				return c;
		return null;
	}

	Channel channelByNum(long num) {
		for (Channel c : channels)
			if (c.num == num)
				return c;
		return null;
	}

	Program series(long seriesId) {
		for (Program p : programs.values())
			if (p.series == seriesId)
				return p;
		return null;
	}

	/** Every airing of a calendar date, all channels, in channel then time order. */
	List<Airing> day(LocalDate d) {
		return days.computeIfAbsent(d, this::buildDay);
	}

	private List<Airing> buildDay(LocalDate d) {
		List<Airing> out = new ArrayList<>();
		int template = Math.floorMod(d.toEpochDay(), 2);
		long dayKey = Math.floorMod(d.toEpochDay(), 10000);
		JsonObject sched = root.getAsJsonObject("schedule");
		for (Channel c : channels) {
			JsonArray slots = sched.getAsJsonArray(c.cs).get(template).getAsJsonArray();
			for (int i = 0; i < slots.size(); i++) {
				String[] parts = slots.get(i).getAsString().split(" ");
				String[] prog = parts[1].split("#");
				Airing a = new Airing();
				a.id = (dayKey * 100 + c.idx) * 100 + i;
				a.ch = c;
				a.p = programs.get(prog[0]);
				a.ep = prog.length > 1 ? Integer.parseInt(prog[1]) - 1 : (a.p.eps.isEmpty() ? -1 : Math.floorMod(d.toEpochDay() + c.idx, a.p.eps.size()));
				a.start = d.atTime(LocalTime.parse(parts[0]));
				a.end = i + 1 < slots.size() ? d.atTime(LocalTime.parse(slots.get(i + 1).getAsString().split(" ")[0])) : d.plusDays(1).atStartOfDay();
				out.add(a);
			}
		}
		return Collections.unmodifiableList(out);
	}

	/** Decodes an event id back to its airing (the date nearest today with that day key). */
	Airing airing(long id) {
		if (id <= 0)
			return null;
		long today = LocalDate.now().toEpochDay();
		long epoch = today - Math.floorMod(today, 10000) + id / 10000;
		if (epoch - today > 5000)
			epoch -= 10000;
		else if (today - epoch > 5000)
			epoch += 10000;
		if (Math.abs(epoch - today) > 60)
			return null;
		for (Airing a : day(LocalDate.ofEpochDay(epoch)))
			if (a.id == id)
				return a;
		return null;
	}

	/** Airings that overlap [from, to), in start time order. */
	List<Airing> between(LocalDateTime from, LocalDateTime to) {
		List<Airing> out = new ArrayList<>();
		for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1))
			for (Airing a : day(d))
				if (a.end.isAfter(from) && a.start.isBefore(to))
					out.add(a);
		out.sort((x, y) -> x.start.compareTo(y.start) != 0 ? x.start.compareTo(y.start) : x.ch.num - y.ch.num);
		return out;
	}

	/** The airing on a channel at a moment. */
	Airing at(Channel c, LocalDateTime t) {
		for (Airing a : day(t.toLocalDate()))
			if (a.ch == c && !a.start.isAfter(t) && a.end.isAfter(t))
				return a;
		return null;
	}

	/** On-demand assets of a programme (all episodes of a series). */
	List<Asset> assetsOf(Program p) {
		List<Asset> out = new ArrayList<>();
		for (Asset a : assets.values())
			if (a.p == p)
				out.add(a);
		return out;
	}

	/** All assets in a category and its sub-categories, without repeats. */
	List<Asset> assetsUnder(Category c) {
		List<Asset> out = new ArrayList<>();
		collect(c, out, 0);
		return out;
	}

	private void collect(Category c, List<Asset> out, int depth) {
		if (c == null || depth > 8)
			return;
		for (long id : c.assets)
			if (assets.containsKey(id) && !out.contains(assets.get(id)))
				out.add(assets.get(id));
		for (long k : c.kids)
			collect(categories.get(k), out, depth + 1);
	}

	int lookupId(String type, String name) {
		Integer i = lookup.get(type + "|" + name);
		return i == null ? 0 : i;
	}
}
