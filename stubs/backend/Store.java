// Backend stand-in: the in-memory store (tables of rows) loaded once from the seed file backend/seed.txt; generic, knows no app tables.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
	private final Map<String, List<String>> columns = new LinkedHashMap<>();
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

	/** Reads the seed: class path resource backend/seed.txt, else the file stubs/backend/seed.txt. */
	static Store load() {
		try (InputStream in = Store.class.getResourceAsStream("/backend/seed.txt")) {
			if (in != null) return new Store(new InputStreamReader(in, StandardCharsets.UTF_8));
			Path p = Backend.find("stubs/backend/seed.txt");
			if (p == null) throw new IllegalStateException("backend seed not found: backend/seed.txt / stubs/backend/seed.txt");
			return new Store(Files.newBufferedReader(p, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Seed format: '#' comments, blank lines skipped, "[Table]", then a tab-separated header line, then tab-separated rows ("\n" = newline). */
	public Store(Reader seed) throws IOException {
		try (BufferedReader r = new BufferedReader(seed)) {
			String table = null;
			List<String> cols = null;
			for (String line; (line = r.readLine()) != null;) {
				if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
				if (line.startsWith("#") || line.isBlank()) continue;
				if (line.startsWith("[") && line.trim().endsWith("]")) {
					table = line.trim().substring(1, line.trim().length() - 1).trim();
					tables.put(table, new ArrayList<>());
					cols = null;
				} else if (table == null) {
					throw new IOException("seed: data before any [Table]: " + line);
				} else if (cols == null) {
					cols = new ArrayList<>();
					for (String c : line.split("\t")) cols.add(c.trim());
					columns.put(table, cols);
				} else {
					String[] v = line.split("\t", -1);
					Map<String, String> row = new LinkedHashMap<>();
					for (int i = 0; i < cols.size(); i++) row.put(cols.get(i), i < v.length ? v[i].replace("\\n", "\n") : "");
					tables.get(table).add(row);
				}
			}
		}
	}

	public static Store of(String seedText) {
		try {
			return new Store(new StringReader(seedText));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A snapshot: copies of the rows (empty for an unknown table). */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : tables.getOrDefault(table, List.of())) out.add(new LinkedHashMap<>(r));
		return out;
	}

	/** The table's column names in order (empty for an unknown table). */
	public synchronized List<String> columns(String table) {
		return new ArrayList<>(columns.getOrDefault(table, List.of()));
	}

	/** The first row whose col equals value (exact), live so an op may change it; null if none. */
	public synchronized Map<String, String> find(String table, String col, String value) {
		for (Map<String, String> r : tables.getOrDefault(table, List.of())) if (value != null && value.equals(r.get(col))) return r;
		return null;
	}

	/** The rows whose col equals value: a new list of the live rows. */
	public synchronized List<Map<String, String>> where(String table, String col, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : tables.getOrDefault(table, List.of())) if (value != null && value.equals(r.get(col))) out.add(r);
		return out;
	}

	/** Appends a row: the table's columns in order ("" when not given), then any new columns (added to the table). */
	public synchronized Map<String, String> insert(String table, String... namesAndValues) {
		Map<String, String> given = DataSet.pairs(namesAndValues);
		List<String> cols = columns.computeIfAbsent(table, k -> new ArrayList<>());
		for (String c : given.keySet()) if (!cols.contains(c)) cols.add(c);
		Map<String, String> row = new LinkedHashMap<>();
		for (String c : cols) row.put(c, given.getOrDefault(c, ""));
		tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
		return row;
	}

	/** Sets the given columns on every row whose col equals value; returns how many rows changed. */
	public synchronized int update(String table, String col, String value, String... namesAndValues) {
		Map<String, String> given = DataSet.pairs(namesAndValues);
		List<Map<String, String>> hit = where(table, col, value);
		for (Map<String, String> r : hit) r.putAll(given);
		return hit.size();
	}

	/** The largest numeric value of idCol plus one (1 for an empty table). */
	public synchronized String nextId(String table, String idCol) {
		long max = 0;
		for (Map<String, String> r : tables.getOrDefault(table, List.of())) {
			try {
				max = Math.max(max, Long.parseLong(r.getOrDefault(idCol, "").trim()));
			} catch (NumberFormatException e) {
				// not numeric: ignored
			}
		}
		return String.valueOf(max + 1);
	}

	/** Removes the rows whose col equals value; returns how many. */
	public synchronized int delete(String table, String col, String value) {
		List<Map<String, String>> t = tables.get(table);
		if (t == null) return 0;
		int before = t.size();
		t.removeIf(r -> value != null && value.equals(r.get(col)));
		return before - t.size();
	}

	public synchronized List<String> tableNames() { return new ArrayList<>(tables.keySet()); }
}
