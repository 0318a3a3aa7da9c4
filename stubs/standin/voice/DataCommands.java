/*
 * Stand-in for the voice cloud's data services: its word-list store (NVC_DATA_UPLOAD_CMD, used by
 * the toolkit's CloudDataUploader and NcsCloudDataUploader) and its data download service
 * (NCS_DOWNLOAD_DATA_CMD, used by NcsCloudDataDownloader and NcsPersistentDownloader). VoiceServer
 * hands these two commands of /nmt/transaction to DataCommands.of(server).handle(..).
 *
 * It keeps each user's uploaded word lists per id, with the checksum the client gave for the
 * list's new state. An upload names the state it starts from (UPLOAD_DONE current_checksum): when
 * that is not the kept list's checksum (0 for no list) and the upload does not clear the list
 * first, its changes to that list are dropped and its status is "mismatched".
 *
 * A download serves the user's kept word list of the requested id (and type) in chunks of
 * max_num_items. The data version is computed from what is kept: a list's version is the user's
 * change count at the last upload that changed its items (0 for no list), so versions only grow,
 * even when a list is deleted and uploaded again.
 */
package standin.voice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class DataCommands {
	public static final String UPLOAD = "NVC_DATA_UPLOAD_CMD";
	public static final String DOWNLOAD = "NCS_DOWNLOAD_DATA_CMD";

	private static final Map<Object, DataCommands> SERVERS = new WeakHashMap<>();

	/** A kept word list. */
	private static final class WordList {
		String type;
		final List<JsonElement> items = new ArrayList<>();
		int checksum;
		int version;

		WordList copy() {
			WordList w = new WordList();
			w.type = type;
			w.items.addAll(items);
			w.checksum = checksum;
			w.version = version;
			return w;
		}
	}

	/** The word lists of one user, and the number of changes made to them. */
	private static final class Store {
		final Map<String, WordList> lists = new LinkedHashMap<>();
		int changes;
	}

	private final Map<String, Store> users = new HashMap<>();

	/** The data services of a voice server (made at its first data command). */
	public static synchronized DataCommands of(Object server) {
		return SERVERS.computeIfAbsent(server, s -> new DataCommands());
	}

	public static boolean handles(String command) {
		return UPLOAD.equals(command) || DOWNLOAD.equals(command);
	}

	/** The result of a transaction of {@code user} with these params (as VoiceServer received them). */
	public synchronized JsonObject handle(String user, String command, JsonArray params) {
		Store store = users.computeIfAbsent(user, u -> new Store());
		return UPLOAD.equals(command) ? upload(store, params) : download(store, value(params, "REQUEST_INFO"));
	}

	private static JsonObject value(JsonArray params, String name) {
		for (JsonElement p : params) {
			JsonObject param = p.getAsJsonObject();
			if (name.equals(str(param, "name")))
				return param.getAsJsonObject("value");
		}
		throw new IllegalArgumentException("the transaction has no " + name + " parameter");
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String name) {
		JsonElement e = o.get(name);
		if (e == null || e.isJsonNull())
			throw new IllegalArgumentException("missing " + name);
		return e.getAsInt();
	}

	private JsonObject upload(Store store, JsonArray params) {
		Map<String, WordList> changed = new HashMap<>();
		Set<String> cleared = new HashSet<>();
		boolean deleteAll = false;
		int blocks = 0;
		JsonObject done = null;
		for (JsonElement p : params) {
			JsonObject param = p.getAsJsonObject(), value = param.getAsJsonObject("value");
			if ("UPLOAD_DONE".equals(str(param, "name"))) {
				done = value;
				continue;
			}
			if (!"DATA_BLOCK".equals(str(param, "name")))
				continue;
			blocks++;
			if (value.has("delete_all") && num(value, "delete_all") == 1) {
				deleteAll = true;
				changed.clear();
			}
			for (JsonElement b : value.getAsJsonArray("data_list")) {
				JsonObject block = b.getAsJsonObject();
				String id = str(block, "id");
				WordList kept = deleteAll ? null : store.lists.get(id);
				WordList w = changed.computeIfAbsent(id, k -> kept == null ? new WordList() : kept.copy());
				if (block.has("type"))
					w.type = str(block, "type");
				for (JsonElement a : block.getAsJsonArray("actions")) {
					JsonObject action = a.getAsJsonObject();
					String what = str(action, "action");
					if ("clear_all".equals(what)) {
						w.items.clear();
						cleared.add(id);
						continue;
					}
					for (JsonElement item : action.getAsJsonObject("content").getAsJsonArray("list")) {
						int at = find(w.items, item);
						if ("remove".equals(what)) {
							if (at >= 0)
								w.items.remove(at);
						} else if (at >= 0)
							w.items.set(at, item); // add or update of an item already kept
						else
							w.items.add(item);
					}
				}
			}
		}
		if (done == null || num(done, "num_data_blocks") != blocks)
			throw new IllegalArgumentException("UPLOAD_DONE must follow and count the " + blocks + " data blocks");
		if (deleteAll)
			store.lists.clear();
		JsonArray results = new JsonArray();
		for (JsonElement c : done.getAsJsonArray("checksums")) {
			JsonObject checksum = c.getAsJsonObject(), result = new JsonObject();
			String id = str(checksum, "id");
			WordList kept = store.lists.get(id), w = changed.get(id);
			boolean matches = cleared.contains(id) || Integer.parseInt(str(checksum, "current_checksum")) == (kept == null ? 0 : kept.checksum);
			result.addProperty("id", id);
			result.addProperty("status", matches ? "success" : "mismatched");
			results.add(result);
			if (!matches)
				continue;
			if (w == null)
				w = kept == null ? new WordList() : kept;
			w.checksum = Integer.parseInt(str(checksum, "new_checksum"));
			if (kept == null || !kept.items.equals(w.items))
				w.version = ++store.changes;
			store.lists.put(id, w);
		}
		if (results.size() == 0) {
			JsonObject result = new JsonObject();
			result.addProperty("status", "success");
			results.add(result);
		}
		JsonObject reply = new JsonObject();
		reply.add("result_list", results);
		return reply;
	}

	/** Where an equal item is kept; structured content entries are the same item when their content_id is. */
	private static int find(List<JsonElement> items, JsonElement item) {
		JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("content_id") : null;
		for (int i = 0; i < items.size(); i++) {
			JsonElement k = items.get(i);
			if (id != null ? k.isJsonObject() && id.equals(k.getAsJsonObject().get("content_id")) : k.equals(item))
				return i;
		}
		return -1;
	}

	private JsonObject download(Store store, JsonObject request) {
		WordList w = store.lists.get(str(request, "id"));
		String type = str(request, "type");
		if (w != null && type != null && w.type != null && !type.equals(w.type))
			w = null;
		List<JsonElement> items = w == null ? List.of() : w.items;
		int latest = w == null ? 0 : w.version, max = num(request, "max_num_items");
		JsonArray actions = new JsonArray(), data = new JsonArray();
		if (num(request, "current_version") == latest)
			actions.add("complete"); // the client has this version
		else {
			int from = num(request, "current_num_items");
			// a download that started on another version, or a first one, starts again
			if (num(request, "expected_version") != latest || from > items.size()) {
				actions.add("purge_all");
				from = 0;
			}
			int to = Math.min(items.size(), from + Math.max(max, 1));
			for (JsonElement item : items.subList(from, to))
				data.add(item);
			actions.add(to < items.size() ? "request_more" : "complete");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("latest_version", latest);
		reply.add("actions", actions);
		reply.add("data", data);
		return reply;
	}
}
