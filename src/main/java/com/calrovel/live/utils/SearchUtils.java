/*
 * Keeps two recent-value lists in the private preference file "search". They are read back as raw
 * strings and updated only through add, which drops duplicates and caps each list at MAX entries.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search words and the browsed user ids, newest first, each kept as one comma-separated string.
 */
public class SearchUtils {
    private static final String NAME = "search";
    private static final String HISTORY = "search_history";
    private static final String BROWSE = "search_browse";
    /**
     * The cap for each list; an eleventh distinct value pushes the oldest one out.
     */
    private static final int MAX = 10;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSearchHistory(Context context) {
        return sp(context).getString(HISTORY, "");
    }

    public static String getSearchBrowse(Context context) {
        return sp(context).getString(BROWSE, "");
    }

    public static void setSearchHistory(Context context, String word) {
        add(context, HISTORY, word);
    }

    public static void setBrowse(Context context, String uid) {
        add(context, BROWSE, uid);
    }

    /** Moves the value to the front, without repeats, keeping the newest MAX. */
    private static void add(Context context, String key, String value) {
        // Empty or null values are never stored.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String old = sp(context).getString(key, "");
        // Copied into an ArrayList because Arrays.asList is fixed-size and would reject remove and
        // add. An empty stored string gives an empty list, where split would otherwise yield one
        // blank entry.
        List<String> values = new ArrayList<>(TextUtils.isEmpty(old) ? new ArrayList<>() : Arrays.asList(old.split(",")));
        // Drops the earlier copy, so stored "b,a,c" plus "a" becomes "a,b,c".
        values.remove(value);
        values.add(0, value);
        sp(context).edit().putString(key, TextUtils.join(",", values.subList(0, Math.min(MAX, values.size())))).apply();
    }

    public static void clearSearchHistory(Context context) {
        sp(context).edit().remove(HISTORY).apply();
    }

    public static void clearBrowse(Context context) {
        sp(context).edit().remove(BROWSE).apply();
    }

    /** Clears both the search words and the browsed users. */
    public static void clearHistory(Context context) {
        // Clears every key of the "search" file in one edit.
        sp(context).edit().clear().apply();
    }
}
