/*
 * Shows the voice rooms from getRoomSessions() as a full-screen vertical pager. Each page is a
 * FrameLayout holding a cropped backdrop image, and the single room content view is moved into
 * whichever page is current when pages bind. Page changes, autoScrollToNextRoom and the first post
 * after setup all go through onSelect. onSelect records the position, rebinds, lets the subclass
 * set up the room and tells AudioRoomManager to switch. The activity registers with
 * AudioRoomManager as a RoomStatusMonitor in initViewData and unregisters in onDestroy.
 */
package com.fenrinor.asbroom.audiolive

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.room.viewpage.PagerLayoutManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.quararen.base.BaseActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/**
 * The voice room screen: a vertical pager of the rooms in getRoomSessions(); the page shown holds
 * the room's content view (getMRoomContentView) over its background, and selecting a page switches
 * AudioRoomManager to that room. Near the end of the list the next page of rooms is asked for.
 */
abstract class AbsAudioRoomActivity<T : RoomSession> : BaseActivity(), RoomStatusMonitor {
    var currentPositon = 0
    private var page = 1
    /**
     * Holds the list size at which more rooms were last requested; it starts at -1 so the first
     * request can happen.
     */
    private var moreRequestedAtSize = -1
    private val roomAdapter = RoomPageAdapter()

    abstract fun getMRoomContentView(): ViewGroup

    abstract fun getRoomSessions(): MutableList<T>

    abstract fun getRoleType(): RoleType

    abstract fun initRoomSessionView(currentRoomSession: RoomSession)

    abstract fun loadMoreRoomList(page: Int)

    abstract fun initAdapter()

    open fun getCoverLayout(parent: ViewGroup?): View? = null

    open fun showLoading(toShow: Boolean) {}

    override fun getLayoutId() = R.layout.activity_common_list

    override fun initViewData() {
        val cover = findViewById<FrameLayout>(R.id.flCoverContent)
        getCoverLayout(cover)?.let {
            cover.addView(it)
            cover.visibility = View.VISIBLE
        }
        initAdapter()
        val rv = findViewById<RecyclerView>(R.id.rvVideoList)
        rv.layoutManager = PagerLayoutManager(this, RecyclerView.VERTICAL, false).apply {
            setOnViewPagerListener(object : PagerLayoutManager.OnViewPagerListener {
                override fun onInitComplete(recyclerView: RecyclerView?) {}

                override fun onPageRelease(isNext: Boolean, position: Int) {}

                override fun onPageSelected(position: Int, isNext: Boolean, view: View?) {
                    // A position that is already current is skipped, so a settle on the same page
                    // does nothing.
                    if (position != currentPositon) onSelect(position, view, false)
                }
            })
        }
        rv.adapter = roomAdapter
        rv.scrollToPosition(currentPositon)
        AudioRoomManager.addMonitor(this)
        // Once the subclass has set its views up (its initViewData goes on after this call).
        rv.post { onSelect(currentPositon, null, true) }
    }

    /** Shows room position (again when force) and joins it; the last rooms of the list ask for more. */
    fun onSelect(position: Int, v: View?, force: Boolean) {
        val sessions = getRoomSessions()
        if (position !in sessions.indices) return
        val session = sessions[position]
        // Unless forced, a room whose id matches AudioRoomManager's current room is not selected
        // again. The first selection is forced so the view is set up even when the manager already
        // holds this room.
        if (!force && AudioRoomManager.roomSession?.roomId == session.roomId) return
        currentPositon = position
        // Rebinding all pages moves the content view into the new current page.
        roomAdapter.notifyDataSetChanged()
        initRoomSessionView(session)
        AudioRoomManager.disPatchChangeRoom(session)
        // More rooms are requested when one of the last two is shown, once per list size. With 20
        // rooms, position 18 asks for page 2 and records 20; position 19 then asks for nothing
        // until the list has grown.
        if (position >= sessions.size - 2 && sessions.size != moreRequestedAtSize) {
            moreRequestedAtSize = sessions.size
            loadMoreRoomList(++page)
        }
    }

    /**
     * Jumps to the next room, if there is one, without animation, and selects it directly.
     */
    fun autoScrollToNextRoom() {
        val next = currentPositon + 1
        if (next >= getRoomSessions().size) return
        findViewById<RecyclerView>(R.id.rvVideoList).scrollToPosition(next)
        onSelect(next, null, false)
    }

    fun getAdapter(): RecyclerView.Adapter<*> = roomAdapter

    override fun onDestroy() {
        AudioRoomManager.removeMonitor(this)
        super.onDestroy()
    }

    private inner class RoomPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = getRoomSessions().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = FrameLayout(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            page.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = holder.itemView as FrameLayout
            val bg = (getRoomSessions()[position] as? ChatRoomInfo)?.backdrop
            // Only rooms that are ChatRoomInfo with a non-empty backdrop load an image.
            if (!bg.isNullOrEmpty()) ImgUtil.loadImage(page.context, bg, page.getChildAt(0) as ImageView)
            val content = getMRoomContentView()
            // The one content view can have only one parent, so it is detached from its old page
            // before being added to the current one.
            if (position == currentPositon && content.parent !== page) {
                (content.parent as? ViewGroup)?.removeView(content)
                page.addView(content)
            }
        }
    }
}
