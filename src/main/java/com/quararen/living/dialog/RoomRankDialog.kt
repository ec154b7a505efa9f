/*
 * A bottom sheet whose two tab labels host one board fragment at a time in rank_container.
 * newInstance stores the type and the starting page in arguments. initViewData reads them and
 * either shows the guard board alone or wires both tabs and clicks the starting one. Each room
 * board gets its room or host id from the current AudioRoomManager session, which may be null.
 */
package com.quararen.living.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.fragment.guard.GuardianRankingControlFragment
import com.quararen.base.BaseBottomDialog
import com.quararen.base.config.guardRankType
import com.quararen.base.config.roomRankType
import com.quararen.living.R
import com.quararen.living.fragment.RoomRankAnchorCharmFragment
import com.quararen.living.fragment.RoomRankListFragment

/**
 * The room's boards. type roomRankType: page 1 the room's contribution board, page 2 the host's
 * hour charm board; type guardRankType: the host's guard board.
 */
class RoomRankDialog : BaseBottomDialog() {

    companion object {
        fun newInstance(type: Int, page: Int) = RoomRankDialog().apply {
            arguments = Bundle().apply { putInt("type", type); putInt("page", page) }
        }
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_room_rank

    override fun initViewData() {
        val session = AudioRoomManager.getRoomSession()
        val first = requireView().findViewById<TextView>(R.id.rank_tab_first)
        val second = requireView().findViewById<TextView>(R.id.rank_tab_second)
        // A missing type counts as roomRankType, so only an explicit guardRankType gives the
        // single guard board, and that path returns before the tab listeners are set.
        if (arguments?.getInt("type", roomRankType) == guardRankType) {
            first.text = "守护榜"
            second.visibility = View.GONE
            // There is no other tab to grey out here, and the first tab gets no click listener.
            showTab(first, null, GuardianRankingControlFragment.newInstance(session?.hostUid, 1))
            return
        }
        first.text = "贡献榜"
        second.text = "小时榜"
        // Page 2 opens the hour board; any other or missing page opens the contribution board. The
        // opening board is chosen through performClick, so it runs the same listener path as a
        // tap.
        first.setOnClickListener { showTab(first, second, RoomRankListFragment.newInstance(RoomRankListFragment.TYPE_SECOND, session?.roomId)) }
        second.setOnClickListener { showTab(second, first, RoomRankAnchorCharmFragment.newInstance(RoomRankAnchorCharmFragment.DATE_TYPE_HOUR)) }
        (if (arguments?.getInt("page", 1) == 2) second else first).performClick()
    }

    private fun showTab(selected: TextView, other: TextView?, fragment: Fragment) {
        selected.setTextColor(Color.BLACK)
        other?.setTextColor(Color.GRAY)
        // replace swaps out the previous board; commit is queued, so the new board appears after
        // this call returns.
        childFragmentManager.beginTransaction().replace(R.id.rank_container, fragment).commit()
    }
}
