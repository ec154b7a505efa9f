/*
 * A draggable floating panel for a live room that shows four daily statistics and a scrolling tips
 * line. The init block inflates the layout, binds every child view, renders the default zero
 * values and wires the expand/collapse toggle, in that order. Callers push new figures through
 * setAssistantData, which stores them in the cached fields and re-renders the rows through
 * setData. While a gesture is in progress, touch dispatch stops the parent from taking over the
 * touch stream.
 */
package com.calrovel.live.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.imuxuan.floatingview.FloatingMagnetView
import com.calrovel.live.R
import com.galmeto.base.bean.AssistantModel
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.numberFormat
import com.calrovel.live.view.MarqueTextView

class LivingAssistantView : FloatingMagnetView {

    private lateinit var conAssLayout: ConstraintLayout
    private lateinit var tvTipMore: TextView                    // 展开
    private lateinit var tvTipMarque: MarqueTextView

    private lateinit var tvTitle1: TextView
    private lateinit var tvTitle2: TextView
    private lateinit var tvTitle3: TextView
    private lateinit var tvTitle4: TextView

    private lateinit var tvContent1: TextView
    private lateinit var tvContent2: TextView
    private lateinit var tvContent3: TextView
    private lateinit var tvContent4: TextView

    private lateinit var layout1: RelativeLayout
    private lateinit var layout2: RelativeLayout
    private lateinit var layout3: RelativeLayout
    private lateinit var layout4: RelativeLayout

    /**
     * These cached values are what setData renders; until setAssistantData is called, the rows
     * show 0 for each count and "0" passed through numberFormat.
     */
    private var timeSpan: Int = 0               // 直播时长
    private var visitorsNum: Int = 0            // 游客数量
    private var followNum: Int = 0              // 关注数量
    private var estimateNum: String = "0"          // 预收益


    /**
     * Rewrites all four title/content pairs every time, so it is safe to call repeatedly; it needs
     * the lateinit views bound first. timeSpan is turned into display text by Utility.secToTime.
     */
    private fun setData() {
        tvTitle1.text = "今日直播时长"
        tvContent1.text = Utility.secToTime(timeSpan)
        tvTitle2.text = "今日游客数量"
        tvContent2.text = visitorsNum.toString()
        tvTitle3.text = "今日新增关注"
        tvContent3.text = followNum.toString()
        tvTitle4.text = "今日直播预收入"
        tvContent4.text = numberFormat(estimateNum)
    }

    /**
     * Renders the initial data, then installs the click handler that switches the panel between
     * compact and expanded states.
     */
    private fun setTipsRecyclerView() {
        setData()

        // The !! throws if either drawable resource cannot be resolved.
        val drawable1 = ContextCompat.getDrawable(context, R.drawable.studio_unfoldx_btn_n)!!
        val drawable2 = ContextCompat.getDrawable(context, R.drawable.studio_unfold_btn_n)!!

        // setCompoundDrawables draws each drawable using its own bounds, so without these bounds
        // the arrow icons would not appear.
        drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)

        tvTipMore.setOnClickListener {

            // The button's selected flag is the only record of expansion state. Selected means
            // expanded, so this branch collapses the panel: it hides the marquee and rows 3 and 4,
            // leaving only rows 1 and 2.
            if (tvTipMore.isSelected) {
                tvTipMore.isSelected = false

                tvTipMarque.visibility = View.GONE
                layout3.visibility = View.GONE
                layout4.visibility = View.GONE

                tvTipMore.text = "展开"
                conAssLayout.setBackgroundResource(R.drawable.studio_assistant_img_n)

                tvTipMore.setCompoundDrawables(null, null, drawable1, null)

            } else {
                // Expanding shows rows 3 and 4 and the tips marquee, marks the button selected,
                // and swaps in the larger background and the other arrow.
                layout3.visibility = View.VISIBLE
                layout4.visibility = View.VISIBLE

                tvTipMarque.visibility = View.VISIBLE
                tvTipMore.isSelected = true

                tvTipMore.text = "收起"
                conAssLayout.setBackgroundResource(R.drawable.studio_assistantc_img_n)
                tvTipMore.setCompoundDrawables(null, null, drawable2, null)
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Runs after whichever constructor is used. All view lookups must finish before
     * setTipsRecyclerView, because setData would throw on an uninitialised lateinit field.
     */
    init {
        val contentView = FrameLayout.inflate(this.getContext(), R.layout.live_room_assistant, null)

        conAssLayout = contentView.findViewById(R.id.conAssLayout) as ConstraintLayout
        tvTipMore = contentView.findViewById(R.id.tvTipMore) as TextView                          // 展开
        tvTipMarque = contentView.findViewById(R.id.tvTipMarque) as MarqueTextView

        tvTitle1 = contentView.findViewById(R.id.tvTitle1) as TextView
        tvTitle2 = contentView.findViewById(R.id.tvTitle2) as TextView
        tvTitle3 = contentView.findViewById(R.id.tvTitle3) as TextView
        tvTitle4 = contentView.findViewById(R.id.tvTitle4) as TextView

        tvContent1 = contentView.findViewById(jalvario.shipin.app.R.id.tvContent1) as TextView
        tvContent2 = contentView.findViewById(jalvario.shipin.app.R.id.tvContent2) as TextView
        tvContent3 = contentView.findViewById(R.id.tvContent3) as TextView
        tvContent4 = contentView.findViewById(R.id.tvContent4) as TextView

        layout1 = contentView.findViewById(R.id.layout1) as RelativeLayout
        layout2 = contentView.findViewById(R.id.layout2) as RelativeLayout
        layout3 = contentView.findViewById(R.id.layout3) as RelativeLayout
        layout4 = contentView.findViewById(R.id.layout4) as RelativeLayout

        setTipsRecyclerView()
        addView(contentView)
    }

    /**
     * ACTION_DOWN and ACTION_MOVE block parent interception so a scrolling container cannot steal
     * the drag. ACTION_UP and ACTION_CANCEL release that block.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            }
            return super.dispatchTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Copies every statistic from the model and refreshes the four rows. The tips text is set only
     * here, because setData does not touch it.
     */
    fun setAssistantData(model: AssistantModel) {
        this.timeSpan = model.time_span
        this.visitorsNum = model.visitors_num
        this.followNum = model.follow_num
        this.estimateNum = model.estimate_num

        tvTipMarque.text = model.tips
        setData()
    }
}
