/*
 * Lists the users of the current voice room and returns the tapped one to the caller.
 * initViewData() binds the adapter to the users list and asks RoomVm for the room's users; every
 * value of roomUsersLiveData then replaces that list's contents and redraws it. A tap on a user
 * sets an OK result carrying the user's fields and closes the screen.
 */
package com.quararen.living

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.living.adapter.RoomUserListAdapter
import com.quararen.living.callback.WordClickListener

/**
 * The voice room's user list (RoomVm.fetchUserList). A tapped user goes back to the room as the
 * result (nickname, user_id, face, mystery, type), which opens the gift sheet for that user.
 */
@Route(path = "/liveroomm/roomUsers")
class RoomUsersActivity : BaseActivity(), WordClickListener {
    @vm
    lateinit var roomVm: RoomVm

    /**
     * The adapter holds this same list, so updates change its contents in place instead of
     * replacing it.
     */
    private val users = ArrayList<UserInfo>()

    override fun getLayoutId() = R.layout.chatting_activity_room_users

    override fun initViewData() {
        val list = findViewById<RecyclerView>(R.id.user_list_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = RoomUserListAdapter(users, this)
        roomVm.fetchUserList()
    }

    override fun observeLiveData() {
        roomVm.roomUsersLiveData.observe(this, Observer {
            // Each value replaces the whole list rather than adding to it.
            users.clear()
            users.addAll(it)
            findViewById<RecyclerView>(R.id.user_list_rv).adapter?.notifyDataSetChanged()
        })
    }

    override fun onUserInfoClick(view: View, userInfo: UserInfo) {
        // The caller reads these extra keys; user_id carries uid and face carries avatar.
        setResult(Activity.RESULT_OK, Intent().putExtra("nickname", userInfo.nickname).putExtra("user_id", userInfo.uid)
            .putExtra("face", userInfo.avatar).putExtra("mystery", userInfo.mystery).putExtra("type", userInfo.type))
        finish()
    }

    /**
     * Message taps are ignored on this screen.
     */
    override fun onRoomMsg(type: MsgType, roomId: String) {}
}
