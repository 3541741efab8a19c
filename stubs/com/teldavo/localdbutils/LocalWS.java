package com.teldavo.localdbutils;

import android.database.Cursor;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the screen framework's local calls: a call named wsName reads the table of that
 * name in the app's database, filtered by the given parameters.
 */
public class LocalWS {

    private final CITCoreActivity activity;

    private LocalWS(CITCoreActivity activity) {
        this.activity = activity;
    }

    public static LocalWS newInstance(CITCoreActivity activity) {
        return new LocalWS(activity);
    }

    /** The rows of wsName whose columns equal params, each a map of column to text. */
    public ArrayList<Object> call(String wsName, Map<String, ?> params) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(wsName.replace("\"", "\"\"")).append('"');
        String[] args = new String[params == null ? 0 : params.size()];
        int i = 0;
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                sql.append(i == 0 ? " WHERE \"" : " AND \"").append(entry.getKey().replace("\"", "\"\"")).append("\" = ?");
                args[i++] = String.valueOf(entry.getValue());
            }
        }
        ArrayList<Object> rows = new ArrayList<>();
        try (Cursor cursor = activity.getDbManager().open().rawQuery(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    row.put(cursor.getColumnName(c), cursor.isNull(c) ? "" : cursor.getString(c));
                }
                rows.add(row);
            }
        } finally {
            activity.getDbManager().close();
        }
        return rows;
    }
}
