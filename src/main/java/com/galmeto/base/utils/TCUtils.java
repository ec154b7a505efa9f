package com.galmeto.base.utils;

/**
 * Borrowed (owner: lead): only the members the IM and login classes use. The prefix here is a placeholder.
 */
public class TCUtils {
    private static final String IM_PREFIX = "im_";

    public static String addImPrefix(String id) {
        return id.startsWith(IM_PREFIX) ? id : IM_PREFIX + id;
    }

    /** The id without the IM prefix. */
    public static String delImPrefixForString(String id) {
        return id != null && id.startsWith(IM_PREFIX) ? id.substring(IM_PREFIX.length()) : id;
    }

    /** The numeric id without the IM prefix. */
    public static int delImPrefix(String id) {
        return Integer.parseInt(delImPrefixForString(id));
    }

    /** The IM group of anchor id's fan group: "10002" gives "im_10002_fans". */
    public static String addImSuffix(String id) {
        return addImPrefix(id) + "_fans";
    }

    /** A group id without its "_xxx" suffix: "im_10002_fans" gives "im_10002". */
    public static String delImSuffix(String id) {
        return id.substring(0, Math.max(id.lastIndexOf('_'), 0) == 0 ? id.length() : id.lastIndexOf('_'));
    }

    /** Whether the text is a mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** dp to whole px on this screen. */
    public static int dp2pxConvertInt(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
