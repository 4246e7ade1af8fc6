/*
 * Loads a table keyed by a row enum and a column enum and hands each cell to a subclass through
 * setCell. loadTable builds the path from TableLoader's base path for the runtime class plus
 * fileName, then walks every row constant in declaration order. Rows absent from the table go to
 * logMissingRow. For a row that is present, a failing cell stops the rest of that row only and is
 * reported through logReadError. Subclasses supply setCell and may override either log hook.
 */
package com.prirevik.greedforglory.kw.game.data;

import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.data.TableLoader;

import java.util.Map;

import org.apache.commons.logging.Log;

public abstract class GeneralStats<Row extends Enum<Row>, Col extends Enum<Col>> {
    protected static final Log log = LogUtil.getLog();

    protected void loadTable(String fileName, Class<Row> rowCl, Class<Col> colCl) {
        Map<Row, Map<Col, String>> data = TableLoader.loadTable(TableLoader.getBasePath(getClass()) + fileName, colCl, rowCl);

        // Looping over the enum constants rather than the loaded map means every expected row is
        // checked and absent ones are reported.
        Row[] levels = rowCl.getEnumConstants();

        for (Row row : levels) {
            Map<Col, String> cells = data.get(row);
            if (cells == null) {
                logMissingRow(fileName, row);
            } else {
                // A bad cell only skips the rest of its own row
                Map.Entry<Col, String> cellData = null;
                try {
                    for (Map.Entry<Col, String> val : cells.entrySet()) {
                        // Remembered before setCell so the error log can name the cell that
                        // failed; it stays null only if the failure comes before the first entry.
                        cellData = val;
                        this.setCell(row, val.getKey(), val.getValue());
                    }
                } catch (Exception e) {
                    logReadError(e, fileName, row, cellData);
                }
            }
        }
    }

    protected void logMissingRow(String fileName, Row row) {
        log.error("Missing row in " + fileName + " for " + row);
    }

    protected void logReadError(Exception e, String fileName, Row row, Map.Entry<Col, String> cell) {
        // A null cell means the exception came before any cell of the row was reached.
        if (cell == null) {
            log.error("Problem reading in row in " + fileName + "for row: " + row, e);
        } else {
            log.error(String.format("Problem reading cell in %s for row [%s] and column [%s] with value [%s]", fileName, row, cell.getKey(), cell.getValue()), e);
        }
    }

    protected abstract void setCell(Row row, Col col, String val);
}
