/*
 * Plain-text content whose text is exposed as the summary, typed TEXT.
 */
package com.quararen.lib_multi_share.content

class ShareContentText(var text: String) : BaseShareContent {
    override val mediaType: MediaType
        get() = MediaType.TEXT

    override val summary: String
        get() = text
}
