/*
 * Bottom dialog listing the users who asked for a seat. It takes RoomVm from the activity, shows
 * its applyListLiveData in a list, and asks for the list once the observer is attached. Tapping a
 * child button of a row removes that row locally, and only the agree button first asks RoomVm to
 * seat the user.
 */
package com.quararen.living.dialog

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.UserInfo
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.adapter.ApplyListAdapter

/**
 * The host's list of users asking for a seat (RoomVm.applyList). Agree seats the user through
 * RoomVm.applyHostMicControl; agree and deny both take the user off the list shown.
 */
class ApplyListDialog : BaseDialogFragment() {

    /**
     * Set in init so the dialog opens at the bottom of the screen.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_list

    override fun init() {
        // Scoped to the activity, so this is the same RoomVm as the room's.
        val roomVm = ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, null))
            .get(RoomVm::class.java)
        val users = ArrayList<UserInfo>()
        val adapter = ApplyListAdapter(users)
        requireView().findViewById<TextView>(R.id.title_tv).text = "申请上麦"
        val rv = requireView().findViewById<RecyclerView>(R.id.list_rv)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // Any child click, not only agree, removes the row; the server list is not reloaded.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.agree_btn) roomVm.applyHostMicControl(users[position])
            users.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        roomVm.applyListLiveData.observe(viewLifecycleOwner) {
            users.clear()
            // A null list shows as empty.
            users.addAll(it ?: emptyList())
            adapter.notifyDataSetChanged()
        }
        // Requested after observe(), so the answer is shown when it arrives.
        roomVm.applyList()
    }
}
