/*
 * A bottom list of the room's red packets, backed by the activity-scoped RoomVm. init observes
 * redPacketBaseLiveData and then requests the data, and each new value replaces the whole list.
 * The adapter runs one countdown timer per row, and these timers are cancelled before every refill
 * and when the view is destroyed.
 */
package com.quararen.living.dialog

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.im.RedPacketBean
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.adapter.RedPacketListAdapter

/**
 * The room's red packets still to open (RoomVm.getRedPacketBaseData), each counting down to its
 * start; a tap hands the packet's id to the callback.
 */
class RedPacketListDialog(private val callback: RedPacketListCallback) : BaseDialogFragment() {

    interface RedPacketListCallback {
        fun onRedPacketClick(redPacketId: Int)

        fun onFollow()
    }

    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private val packets = ArrayList<RedPacketBean>()
    private val adapter = RedPacketListAdapter(packets)

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_list

    override fun init() {
        val roomVm = ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, null))
            .get(RoomVm::class.java)
        requireView().findViewById<TextView>(R.id.title_tv).text = "房间红包"
        val rv = requireView().findViewById<RecyclerView>(R.id.list_rv)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // position indexes packets directly, the list the adapter shows.
        adapter.setOnItemClickListener { _, _, position -> callback.onRedPacketClick(packets[position].id) }
        roomVm.redPacketBaseLiveData.observe(viewLifecycleOwner) {
            // The old rows' timers stop before the list is swapped, so no countdown keeps running
            // for a packet that is gone.
            adapter.cancelAllTimers()
            packets.clear()
            packets.addAll(it.collections)
            adapter.notifyDataSetChanged()
        }
        // Requested after the observer is attached; the answer arrives through
        // redPacketBaseLiveData.
        roomVm.getRedPacketBaseData()
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, not the view, so its timers are stopped here.
        adapter.cancelAllTimers()
        super.onDestroyView()
    }
}
