/*
 * Binds each message string to a row that always shows the current user as sender. The avatar
 * comes from the stored user info, falling back to the login info's avatar, and the name comes
 * from UserInfoManager. The text passes through EmotionHelper, so emoji codes render as spans.
 */
package com.galmeto

import android.text.SpannableStringBuilder
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.emoji.EmotionHelper

class FakeChatAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fake_chat) {

    override fun convert(helper: BaseViewHolder, item: String) {

        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null) {
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.iv_live_img), userInfo.avatar)
        } else {
            // The login info may also be null, in which case a null avatar is handed to the
            // loader.
            GlideHelper.loadCircle(
                helper.getView<ImageView>(R.id.iv_live_img),
                UserInfoManager.getLoginInfo()?.avatar
            )
        }

        helper.setText(R.id.tv_live_name, UserInfoManager.getUserName())
            .setText(
                R.id.tv_party_room_content,
                EmotionHelper.parseEmotion(
                    AppCache.getContext(),
                    SpannableStringBuilder(item)
                )
            )

    }
}
