package com.calrovel.live.utils;

/**
 * Strips HTML from user input.
 */
public class DelHtml {

    /** The text without script and style blocks and without any tag, trimmed. */
    public static String delHTMLTag(String htmlStr) {
        return htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "").trim();
    }
}
