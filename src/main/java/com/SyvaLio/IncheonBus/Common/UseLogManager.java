/*
 * Keeps bookmarked stations and routes as JSON array text under two keys of the private
 * "preferences" store, in the order the user set. No list is cached between calls. Each public
 * method reloads the whole list through load and turns every element into a Station or Route. The
 * add and delete helpers change that fresh list and write all of it back through save. Items are
 * matched by one id property, station_id or route_id, through indexOf. Adding a present id does
 * nothing, and deleting removes only the first match.
 */
package com.SyvaLio.IncheonBus.Common;

import android.content.Context;
import android.content.SharedPreferences;

import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 관심 정류소, 관심 노선을 "preferences"에 JSON 배열로 사용자가 정한 순서대로 저장한다.
 * 정류소는 station_id, 노선은 route_id가 같으면 같은 관심 항목이다.
 */
public class UseLogManager {
    /**
     * Each key holds one JSON array string, and stations and routes never share a key.
     */
    private static final String BOOKMARK_STATION = "bookmarkStationList";
    private static final String BOOKMARK_ROUTE = "bookmarkRouteList";

    public static boolean isBookmarkStation(Context context, Station station) {
        return indexOf(getBookmarkStationList(context), "station_id", station) >= 0;
    }

    public static void addBookmarkStation(Context context, Station station) {
        add(context, BOOKMARK_STATION, getBookmarkStationList(context), "station_id", station);
    }

    public static void deleteBookmarkStation(Context context, Station station) {
        delete(context, BOOKMARK_STATION, getBookmarkStationList(context), "station_id", station);
    }

    /**
     * An absent key or unreadable stored text gives an empty list, because load falls back to an
     * empty array.
     */
    public static ArrayList<Station> getBookmarkStationList(Context context) {
        ArrayList<Station> list = new ArrayList<>();
        JSONArray array = load(context, BOOKMARK_STATION);
        for (int i = 0; i < array.length(); i++) {
            list.add(new Station(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Overwrites the stored list and its order with the given list as it is, with no duplicate
     * check.
     */
    public static void updateBookmarkStationList(Context context, ArrayList<Station> list) {
        save(context, BOOKMARK_STATION, list);
    }

    public static boolean isBookmarkRoute(Context context, Route route) {
        return indexOf(getBookmarkRouteList(context), "route_id", route) >= 0;
    }

    public static void addBookmarkRoute(Context context, Route route) {
        add(context, BOOKMARK_ROUTE, getBookmarkRouteList(context), "route_id", route);
    }

    public static void deleteBookmarkRoute(Context context, Route route) {
        delete(context, BOOKMARK_ROUTE, getBookmarkRouteList(context), "route_id", route);
    }

    public static ArrayList<Route> getBookmarkRouteList(Context context) {
        ArrayList<Route> list = new ArrayList<>();
        JSONArray array = load(context, BOOKMARK_ROUTE);
        for (int i = 0; i < array.length(); i++) {
            list.add(new Route(array.optJSONObject(i)));
        }
        return list;
    }

    public static void updateBookmarkRouteList(Context context, ArrayList<Route> list) {
        save(context, BOOKMARK_ROUTE, list);
    }

    /**
     * Does nothing when an item with the same id is already present, so adding twice keeps one
     * entry and leaves the stored text untouched.
     */
    private static <T extends Obj> void add(Context context, String key, ArrayList<T> list, String idKey, T item) {
        if (indexOf(list, idKey, item) < 0) {
            list.add(item);
            save(context, key, list);
        }
    }

    private static <T extends Obj> void delete(Context context, String key, ArrayList<T> list, String idKey, T item) {
        int index = indexOf(list, idKey, item);
        if (index >= 0) {
            list.remove(index);
            save(context, key, list);
        }
    }

    /**
     * Linear scan that returns the first position whose id property equals the item's, or -1. For
     * example, stored station_ids [A, B] and an item with B give 1.
     */
    private static int indexOf(ArrayList<? extends Obj> list, String idKey, Obj item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProperty(idKey).equals(item.getProperty(idKey))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A missing key reads as "[]", and text that is not a JSON array also yields an empty array
     * instead of an exception.
     */
    private static JSONArray load(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        try {
            return new JSONArray(pref.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Rebuilds the array from each item's getJSON and writes it with commit, which is synchronous,
     * so a load right after sees the new list.
     */
    private static void save(Context context, String key, ArrayList<? extends Obj> list) {
        JSONArray array = new JSONArray();
        for (Obj item : list) {
            array.put(item.getJSON());
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, array.toString());
        editor.commit();
    }
}
