package com.quararen.base.been.im;

import java.util.List;

/**
 * A group of private-chat emojis.
 */
public class EmojiGroupBean {
    public List<EmojiItemBean> emoji_item;
}
