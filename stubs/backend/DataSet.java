// Backend stand-in: a .NET DataSet to answer with: named tables of rows (column order kept), written by Answer as schema + diffgram.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataSet {
	/** NewDataSet for a DataSet result, DocumentElement for a DataTable result. */
	final String root;
	final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

	public DataSet() { this("NewDataSet"); }

	public DataSet(String root) { this.root = root; }

	/** Adds the rows to table name (created empty if new, so an empty table still shows in the schema). */
	public DataSet table(String name, List<? extends Map<String, String>> rows) {
		List<Map<String, String>> t = rows(name);
		for (Map<String, String> r : rows) t.add(new LinkedHashMap<>(r));
		return this;
	}

	public DataSet row(String table, Map<String, String> row) {
		rows(table).add(row);
		return this;
	}

	/** A row from name/value pairs: row("Table1", "PKParticipationId", "301", "ParticipationName", "Member"). */
	public DataSet row(String table, String... namesAndValues) {
		return row(table, pairs(namesAndValues));
	}

	/** The live rows of a table (created if new), so later code can change or add rows. */
	public List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** The first row of a table, or null. */
	public Map<String, String> first(String table) {
		List<Map<String, String>> t = tables.get(table);
		return t == null || t.isEmpty() ? null : t.get(0);
	}

	public boolean isEmpty() {
		for (List<Map<String, String>> t : tables.values()) if (!t.isEmpty()) return false;
		return true;
	}

	static LinkedHashMap<String, String> pairs(String... nv) {
		if (nv.length % 2 != 0) throw new IllegalArgumentException("names and values must come in pairs");
		LinkedHashMap<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < nv.length; i += 2) m.put(nv[i], nv[i + 1]);
		return m;
	}
}
