package com.quararen.c2cmsg

import android.content.Intent
import android.view.View
import com.calrovel.live.activity.WebActivity
import com.quararen.base.been.MessageBean

/**
 * The "check" button of a system message: opens its url.
 */
class OnCheckClickListener(private val item: MessageBean.ListBean) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, WebActivity::class.java).putExtra("web_title", item.title).putExtra("web_url", item.url))
    }
}
