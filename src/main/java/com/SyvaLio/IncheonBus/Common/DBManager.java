/*
 * Reads stations and routes from the SQLite file at DB_PATH, which setDBPath must fill from a
 * Context before any query because DB_PATH starts empty. Each query method opens the database,
 * copies every column of each row as a string into a Station or Route property, and closes the
 * cursor and database in finally. Errors are swallowed, so a missing file or table yields an empty
 * list, or null from getRoute, rather than an exception. DBdownloader renames its download onto
 * this same path, so the next query after an update opens the new file.
 */
package com.SyvaLio.IncheonBus.Common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;

import java.util.ArrayList;

public class DBManager {
    public static String DB_PATH = "";
    public static final String DB_NAME = "IncheonBus.sqlite"; // DB 이름

    public static void setDBPath(Context con) {
        // Places the database in the app's private files directory under DB_NAME.
        DB_PATH = con.getFilesDir() + "/" + DB_NAME;
    }

    public static ArrayList<Station> getStationList(String keyword) {
        ArrayList<Station> items = new ArrayList<Station>();
        SQLiteDatabase mDB = null;
        Cursor cursor = null;

        try {
            // The database is opened per call, so no connection stays open between queries.
            mDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String sql = "SELECT * FROM station WHERE station_name LIKE ? OR station_number LIKE ?";
            // The keyword is bound as an argument rather than spliced into the SQL, yet % and _
            // inside it still act as LIKE wildcards; an empty keyword matches every row.
            String pattern = "%" + keyword + "%";
            cursor = mDB.rawQuery(sql, new String[]{pattern, pattern});

            while (cursor.moveToNext()) {

                Station item = new Station();
                String[] colName = cursor.getColumnNames();
                // Every column from SELECT * becomes a property key under its own column name, so
                // a new table column shows up on Station without code changes.
                for (String col : colName) {
                    int colIdx = cursor.getColumnIndex(col);
                    item.setProperty(col, cursor.getString(colIdx));
                }

                items.add(item);
            }

        } catch (Exception e) {
        } finally {
            if (mDB != null) {
                mDB.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }
    public static ArrayList<Route> getRouteList(String keyword) {
        ArrayList<Route> items = new ArrayList<Route>();
        SQLiteDatabase mDB = null;
        Cursor cursor = null;

        try {
            mDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Sorting by number and then direction keeps both directions of one route next to each
            // other.
            String sql = "SELECT * FROM route WHERE route_number LIKE ? ORDER BY route_number ASC, route_direction ASC";
            cursor = mDB.rawQuery(sql, new String[]{"%" + keyword + "%"});

            while (cursor.moveToNext()) {

                Route item = new Route();
                String[] colName = cursor.getColumnNames();
                for (String col : colName) {
                    int colIdx = cursor.getColumnIndex(col);
                    item.setProperty(col, cursor.getString(colIdx));
                }

                items.add(item);
            }

        } catch (Exception e) {
        } finally {
            if (mDB != null) {
                mDB.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    public static Route getRoute(String route_id) {
        Route result = null;
        SQLiteDatabase mDB = null;
        Cursor cursor = null;

        try {
            mDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String sql = "SELECT * FROM route WHERE route_id = ?";
            cursor = mDB.rawQuery(sql, new String[]{route_id});

            // If several rows share the route_id, each replaces result and the last row wins; with
            // no matching row result stays null.
            while (cursor.moveToNext()) {

                result = new Route();

                String[] colName = cursor.getColumnNames();
                for (String col : colName) {
                    int colIdx = cursor.getColumnIndex(col);
                    result.setProperty(col, cursor.getString(colIdx));
                }

            }

        } catch (Exception e) {
        } finally {
            if (mDB != null) {
                mDB.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static ArrayList<Station> getAllStationList() {
        ArrayList<Station> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Rows with zero, negative or NULL coordinates are left out, since NULL fails both
            // comparisons in SQL.
            cursor = db.query("station", null, "latitude > 0 AND longitude > 0", null, null, null, null);

            while (cursor.moveToNext()) {
                Station item = new Station();
                for (String col : cursor.getColumnNames()) {
                    int colIdx = cursor.getColumnIndex(col);
                    // getColumnIndex returns -1 for an unknown name, and that column is skipped.
                    if (colIdx >= 0) {
                        item.setProperty(col, cursor.getString(colIdx));
                    }
                }
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

}
