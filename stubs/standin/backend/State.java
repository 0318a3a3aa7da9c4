/*
 * Stand-in for the operator's account, DVR, set-top-box and order databases: everything the app
 * writes through the stand-in back-end, kept in memory so that later reads show it.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

	static final class Setting {
		String type, group;
		List<String> values = new ArrayList<>();
	}

	static final class Recording {
		long id, eventId, seriesRule;
		String serial, quality, saveDays;
		LocalDateTime start, end;
		Catalogue.Airing airing;
	}

	static final class SeriesRule {
		long id;
		String serial, quality, saveEpisodes, which;
		Catalogue.Program program;
		Catalogue.Channel channel;
		LocalDateTime from;
	}

	static final class Box {
		String serial, alias;
		boolean power = true;
		int channel, previous;
		String digits = "";
		final List<String> keys = new ArrayList<>();
	}

	static final class Purchase {
		long id, asset;
		String user;
		LocalDateTime time, expires;
	}

	static final class Session {
		String id, user, callsign, purchaseId;
		long asset;
		boolean preview, open = true;
		LocalDateTime opened, closed;
		long offset;
	}

	final Catalogue cat;
	/** token to user name */
	final Map<String, String> tokens = new HashMap<>();
	/** settings scope ("user:NAME", "device:ID" or "default") to setting name to setting */
	final Map<String, Map<String, Setting>> settings = new HashMap<>();
	final List<Recording> recordings = new ArrayList<>();
	final List<SeriesRule> rules = new ArrayList<>();
	/** "serial|programme#episode" erased from a series rule, so the rule does not bring them back */
	final Set<String> erased = new HashSet<>();
	final Map<String, Box> boxes = new LinkedHashMap<>();
	/** "user|deviceId" to paired box serial */
	final Map<String, String> pairing = new HashMap<>();
	final Map<String, Set<Long>> carts = new HashMap<>();
	final List<Purchase> purchases = new ArrayList<>();
	/** "user|assetId" to bookmark milliseconds (the player's position) */
	final Map<String, Long> bookmarks = new HashMap<>();
	/** "user|EVENT|id" or "user|VOD|id" to stars */
	final Map<String, Integer> ratings = new HashMap<>();
	final Map<String, Session> sessions = new LinkedHashMap<>();
	/** plays per call sign or "vod:ID" */
	final Map<String, Integer> views = new HashMap<>();
	/** user to Wi-Fi registered device ids */
	final Map<String, Set<String>> wifi = new HashMap<>();
	final List<String> feedback = new ArrayList<>();
	/** voice search context id to the words searched so far */
	final Map<String, String> voiceContexts = new HashMap<>();
	long nextId = 7001;
	/** null: decided by the client address; otherwise forced in or out of home. */
	Boolean outOfHome;

	State(Catalogue cat) {
		this.cat = cat;
		for (JsonElement e : cat.account.getAsJsonArray("boxes")) {
			Box b = new Box();
			b.serial = e.getAsJsonObject().get("serial").getAsString();
			b.alias = e.getAsJsonObject().get("alias").getAsString();
			b.channel = cat.channels.get(0).num;
			boxes.put(b.serial, b);
		}
		Map<String, Setting> defaults = scope("default");
		for (JsonElement e : cat.account.getAsJsonArray("settings")) {
			JsonArray a = e.getAsJsonArray();
			Setting s = new Setting();
			s.type = a.get(0).getAsString();
			s.group = a.get(2).getAsString();
			for (int i = 3; i < a.size(); i++)
				s.values.add(a.get(i).getAsString());
			defaults.put(a.get(1).getAsString(), s);
		}
	}

	Map<String, Setting> scope(String key) {
		return settings.computeIfAbsent(key, k -> new LinkedHashMap<>());
	}

	/** A setting as seen by a user on a device: device value, else user value, else default. */
	Setting setting(String user, String device, String name) {
		for (String k : new String[] { "device:" + device, "user:" + user, "default" }) {
			Setting s = scope(k).get(name);
			if (s != null)
				return s;
		}
		return null;
	}

	Set<Long> cart(String user) {
		return carts.computeIfAbsent(user, k -> new LinkedHashSet<>());
	}

	/** The newest purchase of an asset by a user that has not expired. */
	Purchase activePurchase(String user, long asset) {
		Purchase best = null;
		for (Purchase p : purchases)
			if (p.user.equals(user) && p.asset == asset && p.expires.isAfter(LocalDateTime.now()))
				best = p;
		return best;
	}

	synchronized long newId() {
		return nextId++;
	}
}
