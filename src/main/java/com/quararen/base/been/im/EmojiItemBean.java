package com.quararen.base.been.im;

/**
 * One private-chat emoji: its icon, name and the animation sent; dice-like emojis keep the random
 * emoji_result of the last tap.
 */
public class EmojiItemBean implements java.io.Serializable {
    public int emoji_group_id;
    public int emoji_id;
    public String emoji_icon;
    public String emoji_text;
    public String emoji_gif;
    public int emoji_result;
}
