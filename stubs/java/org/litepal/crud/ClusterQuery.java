/*
 * Holds where-conditions plus an optional order and row limit, and runs them on the LitePal
 * database as a row query read into objects by DataSupport or as a one-value count or max
 * aggregate.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

import java.util.List;

/** Part of the LitePal stand-in (see org.litepal.LitePal): a query built from where(...). */
public class ClusterQuery {
    private final String[] conditions;
    private String order;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An ORDER BY term, such as "bindTime desc". */
    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int rows) {
        limit = String.valueOf(rows);
        return this;
    }

    public <T> List<T> find(Class<T> type) {
        try (Cursor c = LitePal.getDatabase().query(LitePal.tableName(type), null,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, order, limit)) {
            return DataSupport.read(type, c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type + " cannot be read", e);
        }
    }

    public int count(Class<?> type) {
        return (Integer) aggregate(type, "count(*)", int.class);
    }

    /** The largest value of the column where the conditions hold, or 0 when no row does. */
    public <T> T max(Class<?> type, String column, Class<T> valueType) {
        return aggregate(type, "max(" + column + ")", valueType);
    }

    @SuppressWarnings("unchecked")
    private <T> T aggregate(Class<?> type, String expression, Class<T> valueType) {
        String where = DataSupport.clause(conditions);
        try (Cursor c = LitePal.getDatabase().rawQuery("SELECT " + expression + " FROM " + LitePal.tableName(type)
                + (where == null ? "" : " WHERE " + where), DataSupport.args(conditions))) {
            boolean found = c.moveToFirst() && !c.isNull(0);
            Object v;
            if (valueType == int.class || valueType == Integer.class) {
                v = found ? c.getInt(0) : 0;
            } else if (valueType == long.class || valueType == Long.class) {
                v = found ? c.getLong(0) : 0L;
            } else if (valueType == float.class || valueType == Float.class) {
                v = found ? c.getFloat(0) : 0f;
            } else {
                v = found ? c.getDouble(0) : 0d;
            }
            return (T) v;
        }
    }
}
