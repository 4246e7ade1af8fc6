/*
 * Turns tab-separated classpath text into maps. Both public loaders go through readLines, which
 * opens the resource, drops blank and '#' lines and splits each remaining line on tabs. It keeps
 * empty cells so that cell positions line up with the header, and the first line left is always
 * taken as the header. loadTable then maps header names and row names to enum constants through
 * namesOf, while loadRows keeps the header's strings as keys. A read error after the resource
 * opens surfaces as UncheckedIOException; a missing resource is only logged.
 */
package com.prirevik.common.data;

import com.prirevik.common.logging.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/** Reads tab-separated tables from the classpath into maps keyed by row and column enums. */
public final class TableLoader {
    /**
     * Named after TableLoader, the class whose static initializer calls getLog.
     */
    private static final Log log = LogUtil.getLog();

    private TableLoader() {
    }

    /**
     * Reads the table at the classpath path. The first line holds a corner cell and the column
     * names, each following line a row name and its cells. Names are the exact name() of the enum
     * constants; rows and columns matching no constant are ignored, as are lines starting with
     * '#'. An empty cell is left out of its row map, so its get returns null, and a row absent
     * from the file is absent from the result. A missing file is logged and gives an empty map,
     * so the callers report each of its rows as missing.
     */
    public static <Col extends Enum<Col>, Row extends Enum<Row>> Map<Row, Map<Col, String>> loadTable(String path,
            Class<Col> colClass, Class<Row> rowClass) {
        // An EnumMap keyed by the row class, so rows come back in the enum's declaration order
        // whatever their order in the file.
        Map<Row, Map<Col, String>> table = new EnumMap<Row, Map<Col, String>>(rowClass);
        Map<String, Row> rowNames = namesOf(rowClass);
        Map<String, Col> colNames = namesOf(colClass);
        // Column constant per cell index of a line; null where the header names no constant.
        List<Col> columns = new ArrayList<Col>();
        for (String[] cells : readLines(path)) {
            // The first line read fills columns, and a header line always splits into at least one
            // cell, so columns is never empty afterwards and no later line is taken for a header.
            if (columns.isEmpty()) {
                for (String name : cells) {
                    columns.add(colNames.get(name));
                }
                continue;
            }
            // Index 0 of a data line is its row name; a later line with the same row name replaces
            // the earlier row entirely.
            Row row = rowNames.get(cells[0]);
            if (row == null) {
                continue;
            }
            Map<Col, String> values = new EnumMap<Col, String>(colClass);
            // Starts at 1 to skip the row name and stops at the shorter of line and header, so
            // extra cells are dropped and missing trailing cells stay absent. Example: header
            // cells [corner, "A", "B"] and the line "R\tx\t" give cells ["R", "x", ""] and the row
            // map {A=x}, with B left out because its cell is empty.
            for (int i = 1; i < cells.length && i < columns.size(); i++) {
                // Two header columns naming the same constant both map to it, and the later cell
                // overwrites the earlier one in the row.
                if (columns.get(i) != null && !cells[i].isEmpty()) {
                    values.put(columns.get(i), cells[i]);
                }
            }
            table.put(row, values);
        }
        return table;
    }

    /**
     * Reads the table at the classpath path row by row, for tables whose rows are not keyed by an
     * enum: each line after the header gives a map from column name to cell, in file order, with
     * empty cells left out. Lines starting with '#' are skipped. A missing file is logged and
     * gives no rows.
     */
    public static List<Map<String, String>> loadRows(String path) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // null marks that the header has not been read yet.
        String[] columns = null;
        for (String[] cells : readLines(path)) {
            if (columns == null) {
                columns = cells;
                continue;
            }
            // A HashMap, so iterating a row's cells does not follow the column order.
            Map<String, String> values = new HashMap<String, String>();
            // Starts at 0: unlike in loadTable, the first column is an ordinary named cell here.
            // For a header name that appears twice, the later cell's value is kept.
            for (int i = 0; i < cells.length && i < columns.length; i++) {
                if (!cells[i].isEmpty()) {
                    values.put(columns[i], cells[i]);
                }
            }
            rows.add(values);
        }
        return rows;
    }

    /** The table's lines, header first, split into cells; empty lines and '#' lines left out. */
    private static List<String[]> readLines(String path) {
        List<String[]> lines = new ArrayList<String[]>();
        // Resolved by the class loader, so the path is relative to the classpath root and takes no
        // leading slash.
        InputStream in = TableLoader.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            log.error("Missing table " + path);
            return lines;
        }
        // Decodes as UTF-8, and closing the reader also closes the resource stream, on success and
        // on failure alike.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    // The limit of -1 keeps trailing empty cells, so a line ending in a tab still
                    // has its last empty column and lines up with the header.
                    lines.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read table " + path, e);
        }
        return lines;
    }

    /** The classpath directory of the class's package, ending in "/", e.g. "com/example/". */
    public static String getBasePath(Class<?> c) {
        // Example: a class in package a.b gives "a/b/", ready for a table file name to be appended
        // and passed to loadTable or loadRows.
        return c.getPackageName().replace('.', '/') + "/";
    }

    /**
     * Maps each constant's exact name() to it, so lookups are case-sensitive and unknown names
     * give null.
     */
    private static <E extends Enum<E>> Map<String, E> namesOf(Class<E> enumClass) {
        Map<String, E> names = new HashMap<String, E>();
        for (E constant : enumClass.getEnumConstants()) {
            names.put(constant.name(), constant);
        }
        return names;
    }
}
