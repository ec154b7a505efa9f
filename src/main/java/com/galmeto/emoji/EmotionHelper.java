package com.galmeto.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The emoticons of the chat input, by kind (the picker's page titles). The emoticons are Unicode
 * emoji, so a message shows them as they are typed.
 */
public class EmotionHelper {
    private static final EmotionHelper INSTANCE = new EmotionHelper();

    /** Kind title -> its emoticons, in picker order. Filled by init(). */
    public final LinkedHashMap<String, List<String>> emotionMap = new LinkedHashMap<>();

    public static EmotionHelper getInstance() {
        return INSTANCE;
    }

    public LinkedHashMap<String, List<String>> getEmotionMap() {
        return emotionMap;
    }

    public void init() {
        if (emotionMap.isEmpty()) {
            emotionMap.put("经典", Arrays.asList("😀", "😁", "😂", "😊", "😍", "😘", "😎", "😭",
                    "😡", "😱", "👍", "👏", "🙏", "💪", "🌹", "❤"));
        }
    }

    /** The text of a message as shown: emoji need no span, so it is returned as given. */
    public static SpannableStringBuilder parseEmotion(Context context, SpannableStringBuilder text) {
        return text;
    }
}
