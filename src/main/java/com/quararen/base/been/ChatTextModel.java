package com.quararen.base.been;

/** The custom data of a chat-room text message, parsed from its JSON. */
public class ChatTextModel {
}
