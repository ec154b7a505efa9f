package com.quararen.base.been.im;

import java.util.List;

/**
 * The private-chat emoji groups.
 */
public class EmojiListBean {
    public List<EmojiGroupBean> emoji_list;
}
