package com.galmeto.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Device and app facts sent with requests.
 */
public class Utility {

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /** A duration in seconds as hours:minutes:seconds, e.g. 3725 gives "01:02:05". */
    public static String formatSecondsStr(long seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Whether a network is connected. */
    public static boolean isConnectNet(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static long lastClickTime;

    /**
     * True when a click may go through: the last one that did was at least 500 ms ago. The flag
     * the callers pass (false) changes nothing here.
     */
    public static boolean isFastDoubleClick(boolean flag) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return false;
        lastClickTime = now;
        return true;
    }

    /** Seconds as "HH:mm:ss". */
    public static String secToTime(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String secToTime2(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** Hides the soft keyboard shown for view. */
    public static void hideInputMethod(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the soft keyboard shown for editText. */
    public static void closeKeybord(EditText editText, Context context) {
        hideInputMethod(context, editText);
    }

    /** Focuses editText and shows the soft keyboard for it. */
    public static void openKeybord(EditText editText, Context context) {
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Whether the text is Chinese characters only. */
    public static boolean isChinese(String text) {
        return text.matches("[\\u4e00-\\u9fa5]+");
    }

    /** Whether the text is English letters only. */
    public static boolean isEnglish(String text) {
        return text.matches("[a-zA-Z]+");
    }

    /** An amount for display: whole units, "1.2万" from 10000 up (e.g. "12345.6" gives "1.2万"). */
    public static String numformat(String number) {
        double value = Double.parseDouble(number);
        return value >= 10000 ? String.format(java.util.Locale.US, "%.1f万", value / 10000) : String.valueOf((long) value);
    }

    /** A count for display: below 10000 as a whole number, from 10000 in 万 with one decimal. */
    public static String numformat2(String num) {
        double v = Double.parseDouble(num);
        return v < 10000 ? String.valueOf((long) v) : String.format("%.1f万", v / 10000);
    }

    /** A coin balance for display: the whole number, never shortened (e.g. "12345.6" gives "12345"). */
    public static String numformat3(String number) {
        return String.valueOf((long) Double.parseDouble(number));
    }

    /** Points for display, as {@link #numformat(String)} shows them (the PK peak-race scores). */
    public static String numformat1(String number) {
        return numformat(number);
    }

    /** {@link #numformat(String)} of a whole number. */
    public static String numformatInt(int number) {
        return numformat(String.valueOf(number));
    }
}
