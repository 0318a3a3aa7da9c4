/*
 * Stand-in for the operator's guide database files: builds, per calendar date, the gzipped
 * SQLite file the app downloads (tables Channel_Lineup, guide, lookup) from the catalogue, with
 * org.xerial:sqlite-jdbc. Values are bound as parameters.
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

final class GuideDb {
	private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Catalogue cat;
	private final Map<LocalDate, byte[]> cache = new ConcurrentHashMap<>();

	GuideDb(Catalogue cat) {
		this.cat = cat;
	}

	byte[] gzipped(LocalDate d) throws Exception {
		byte[] b = cache.get(d);
		if (b == null) {
			b = build(d);
			cache.put(d, b);
		}
		return b;
	}

	private byte[] build(LocalDate d) throws Exception {
		File f = File.createTempFile("standin-guide-" + d, ".sqlite");
		try {
			Class.forName("org.sqlite.JDBC");
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath())) {
				c.setAutoCommit(false);
				try (Statement s = c.createStatement()) {
					s.execute("create table Channel_Lineup(trib_id integer, channel_pos integer, callsign text, is_hd text, sdhd text,"
							+ " recordable text, is_sports text, is_movies text, is_kids text, archived text, channel_name text)");
					s.execute("create table guide(event_id integer primary key, title text, episode_title text, start_time text,"
							+ " duration integer, vod text, tv_rating text, tv_sub_rating text, mpaa_rating text, genres text,"
							+ " tms_prgsvc integer, episode_number text, season text, program_type text, series_id integer, description text)");
					s.execute("create table lookup(lookup_id integer primary key, name text, type text)");
					s.execute("create index guide_channel on guide(tms_prgsvc, start_time)");
				}
				try (PreparedStatement p = c.prepareStatement("insert into lookup values(?,?,?)")) {
					for (Map.Entry<String, Integer> e : cat.lookup.entrySet()) {
						String[] tn = e.getKey().split("\\|", 2);
						p.setInt(1, e.getValue());
						p.setString(2, tn[1]);
						p.setString(3, tn[0]);
						p.addBatch();
					}
					p.executeBatch();
				}
				try (PreparedStatement p = c.prepareStatement("insert into Channel_Lineup values(?,?,?,?,?,?,?,?,?,?,?)")) {
					for (Catalogue.Channel ch : cat.channels) {
						p.setInt(1, ch.trib);
						p.setInt(2, ch.num);
						p.setString(3, ch.cs);
						p.setString(4, yn(ch.hd));
						p.setString(5, null);
						p.setString(6, yn(ch.recordable));
						p.setString(7, yn(ch.sports));
						p.setString(8, yn(ch.movies));
						p.setString(9, yn(ch.kids));
						p.setString(10, ch.archive > 0 ? String.valueOf(ch.archive) : null);
						p.setString(11, ch.name);
						p.addBatch();
					}
					p.executeBatch();
				}
				try (PreparedStatement p = c.prepareStatement("insert into guide values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
					for (Catalogue.Airing a : cat.day(d)) {
						Catalogue.Program pr = a.p;
						p.setLong(1, a.id);
						p.setString(2, pr.title);
						p.setString(3, a.epTitle());
						p.setString(4, START.format(a.start));
						p.setInt(5, a.minutes());
						p.setString(6, yn(pr.vod > 0 || !cat.assetsOf(pr).isEmpty()));
						p.setString(7, ids("TV-RATINGS", pr.tv == null ? List.of() : List.of(pr.tv)));
						p.setString(8, ids("TV_SUB_RATING", pr.subs));
						p.setString(9, ids("MPAA-RATING", pr.mpaa == null ? List.of() : List.of(pr.mpaa)));
						p.setString(10, ids("GENRE", genres(a)));
						p.setInt(11, a.ch.trib);
						p.setString(12, a.episode());
						p.setString(13, a.season());
						p.setString(14, pr.type);
						p.setInt(15, pr.series);
						p.setString(16, pr.desc);
						p.addBatch();
					}
					p.executeBatch();
				}
				c.commit();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
				gz.write(Files.readAllBytes(f.toPath()));
			}
			return out.toByteArray();
		} finally {
			f.delete();
		}
	}

	/** Genre names of an airing, with the lookup flags the guide filters on (NEW, HD, ...). */
	static List<String> genres(Catalogue.Airing a) {
		List<String> g = new ArrayList<>(a.p.genres);
		if (a.isNew())
			g.add("NEW");
		if (a.ch.hd)
			g.add("HD");
		if (a.ch.sports || g.contains("Soccer"))
			g.add("SPORTS");
		if (a.ch.kids || g.contains("Animation"))
			g.add("KIDS");
		if ("MV".equals(a.p.type))
			g.add("MOVIES");
		return g;
	}

	private String ids(String type, List<String> names) {
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			int id = cat.lookupId(type, n);
			if (id > 0)
				sb.append(sb.length() > 0 ? "," : "").append(id);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}
}
