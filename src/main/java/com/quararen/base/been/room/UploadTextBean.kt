package com.quararen.base.been.room

/** The answer to a public chat text: a toast text the server may want shown. */
class UploadTextBean {
    var isShow_toast = false
    var text = ""
}
