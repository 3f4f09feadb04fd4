/*
 * Stores each model as one row through LitePal.getDatabase(), turning its column fields into
 * ContentValues and reading them back from a Cursor by reflection; save() updates the row matching
 * the model's remembered id or otherwise inserts, and saveAllAsync runs every save inside one
 * transaction.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Part of the LitePal stand-in (see org.litepal.LitePal): the base of the stored models. A model
 * is one row of its table; save() inserts it the first time and updates that row afterwards.
 * Conditions are a where clause with "?" and then its values, as in where("userId=?", "7").
 */
public class DataSupport {
    private long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues values = values(this);
            if (baseObjId > 0 && db.update(LitePal.tableName(getClass()), values, "id=?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = db.insertOrThrow(LitePal.tableName(getClass()), null, values);
            return baseObjId > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Saves every model in one transaction: all of them, or none. */
    public static AsyncSave saveAllAsync(final Collection<? extends DataSupport> models) {
        return new AsyncSave(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLiteDatabase db = LitePal.getDatabase();
                db.beginTransaction();
                try {
                    for (DataSupport model : models) {
                        if (!model.save()) {
                            return false;
                        }
                    }
                    db.setTransactionSuccessful();
                    return true;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** @return the number of rows changed */
    public static int updateAll(Class<?> type, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(LitePal.tableName(type), values, clause(conditions), args(conditions));
    }

    /** @return the number of rows deleted */
    public static int deleteAll(Class<?> type, String... conditions) {
        return LitePal.getDatabase().delete(LitePal.tableName(type), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : LitePal.columns(model.getClass())) {
            Object v = f.get(model);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(f.getName(), ((Date) v).getTime());
            } else if (v instanceof Number) {
                values.put(f.getName(), v instanceof Float || v instanceof Double
                        ? (Double) ((Number) v).doubleValue() : (Long) ((Number) v).longValue());
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    static <T> List<T> read(Class<T> type, Cursor c) throws ReflectiveOperationException {
        List<Field> fields = LitePal.columns(type);
        List<T> list = new ArrayList<>();
        while (c.moveToNext()) {
            java.lang.reflect.Constructor<T> make = type.getDeclaredConstructor();
            make.setAccessible(true);
            T model = make.newInstance();
            for (Field f : fields) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(model, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(model, c.getShort(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(model, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, c.getDouble(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, c.getInt(i) != 0);
                } else if (t == Date.class) {
                    f.set(model, new Date(c.getLong(i)));
                } else {
                    f.set(model, c.getString(i));
                }
            }
            if (model instanceof DataSupport) {
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndex("id"));
            }
            list.add(model);
        }
        return list;
    }
}
