/*
 * Shows a fixed list of title card views in a ViewPager, one per MineTitleModel at the same index.
 * As the pager's page listener, it also scales, fades and shifts the current card and up to two
 * following ones so the cards look like a stacked deck while scrolling. Tapping the wear button on
 * an obtained title sends lid, is_use and avatar to the listener and flips is_use in the models.
 * It also records the tapped index in nowWearPosition. wearMineTitle then restyles that card and
 * the card at lastWearPosition from the updated models, and moves lastWearPosition to the tapped
 * index.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.calrovel.live.R
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper

/**
 * Page count comes from mViewList, so models must hold at least as many entries, because both are
 * read by the same index.
 */
class MineTitleAdapter(var mViewList: List<View>, var models: List<MineTitleModel>,val context: Context) : PagerAdapter(),
    ViewPager.OnPageChangeListener {
    /**
     * Offset from the previous onPageScrolled call, compared with the new one to tell the scroll
     * direction.
     */
    private var mPositionOffset = 0f
    /**
     * Must be set through setListener before any wear button is tapped, otherwise invoke throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListener: (mLid: Int, mIsUse: Int, mAvatar: String) -> Unit
    /**
     * Index of the card currently styled as worn; it starts at 0 even when nothing is worn.
     */
    private var lastWearPosition = 0
    private var nowWearPosition = 0
    /**
     * Each view is its own page key, which is why instantiateItem returns the view it adds.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj
    override fun getCount(): Int = mViewList.size
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view stays in mViewList; instantiateItem adds it again and rebinds it when the page
        // comes back.
        container.removeView(mViewList[position])
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mViewList[position]
        val titleImg: SimpleWebpView = itemView.findViewById(R.id.titleWebp)
        val button: Button = itemView.findViewById(jalvario.shipin.app.R.id.btnWear)
        val tvGetStatus: ImageView = itemView.findViewById(R.id.ivGetStatus)
        val tvTitlePhases: TextView = itemView.findViewById(R.id.tvPhase)
        val tvTitleName: TextView = itemView.findViewById(R.id.tvTitleName)
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val ivCardBg: ImageView = itemView.findViewById(R.id.ivCardBg)
        tvTitlePhases.setText(models[position].periods_text)
        tvTitleName.setText(models[position].title)
        // Only obtained titles get a click listener here; unobtained ones just show the unwear
        // background.
        if (models[position].is_get == 1) {
            tvGetStatus.setBackgroundResource(R.drawable.title_label_obtain_n)
            if (models[position].is_use == 1) {
                // Binding a worn card marks it as the last worn one, so this value depends on
                // which pages the pager has built.
                lastWearPosition = position
                button.setBackgroundResource(R.drawable.selector_title_cancel_wear)
                ivCardBg.setBackgroundResource(R.drawable.title_bj_card2_n)
                GlideHelper.loadCircle(ivAvatar,UserInfoManager.getUserInfo()?.avatar)
            } else {
                button.setBackgroundResource(R.drawable.selector_title_wear)
            }
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener gets is_use as it was before the tap, so tapping a worn card
                    // passes 1.
                    mListener.invoke(models[position].lid, models[position].is_use,models[position].avatar)
                    nowWearPosition = position
                    // Tapping a worn card unwears it. Otherwise the old card is cleared and this
                    // one set, e.g. last=2, tap 4: models[2].is_use=0, models[4].is_use=1.
                    if (models[position].is_use == 1) {
                        models[position].is_use = 0
                    } else {
                        if (nowWearPosition == lastWearPosition) {
                            nowWearPosition = lastWearPosition
                        } else {
                            models[lastWearPosition].is_use = 0
                        }
                        models[position].is_use = 1
                    }

                }

            })
        } else {
            tvGetStatus.setBackgroundResource(R.drawable.title_label_unobtain_n)
            button.setBackgroundResource(R.drawable.title_btn_unwear_n)
        }

        titleImg.loadNet(models[position].avatar)
        titleImg.autoPlay  = true
        container.addView(itemView)
        return itemView
    }

    /**
     * At offset 0.5 the current card becomes scale 0.915, alpha 0.75 and shifts 30dp right. The
     * next card goes from 0.83/0.5/-60dp to the same 0.915/0.75 at -30dp.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mViewList.isNotEmpty() && position < mViewList.size) {
            mViewList[position].scaleX = 1 - positionOffset * 0.17F
            mViewList[position].scaleY = 1 - positionOffset * 0.17F
            mViewList[position].alpha = 1 - positionOffset * 0.5F
            mViewList[position].translationX = ConvertUtils.dp2px(60f) * positionOffset

            if (position < mViewList.size - 1) {
                mViewList[position + 1].scaleX = 0.83F + positionOffset * 0.17F
                mViewList[position + 1].scaleY = 0.83F + positionOffset * 0.17F
                mViewList[position + 1].alpha = 0.5F + positionOffset * 0.5F
                mViewList[position + 1].translationX = ConvertUtils.dp2px(60f) * (positionOffset - 1
                    )

                // The higher threshold going right (0.7) than going left (0.6) decides which of
                // the two cards is drawn on top.
                if (positionOffset >= mPositionOffset) {   //右滑
                    if (positionOffset >= 0.7f) {
                        mViewList[position + 1].bringToFront()
                    } else {
                        //判断是否是占第一项，且偏移量归0
                        if (positionOffset == 0f && position == 0) {
                            mViewList[position].bringToFront()
                        }
                    }
                } else {  //左滑
                    if (positionOffset <= 0.6f ) {
                        mViewList[position].bringToFront()
                    }
                }

                // The third card is only scaled and shifted; its alpha is left as it is.
                if (position < mViewList.size - 2) {
                    mViewList[position + 2].scaleX = 0.66F + positionOffset * 0.17F
                    mViewList[position + 2].scaleY = 0.66F + positionOffset * 0.17F
                    mViewList[position + 2].translationX = ConvertUtils.dp2px(-60f) * positionOffset
                }

            }
        }
        // Saved on every call, even when the list is empty, so the next call can compare
        // direction.
        mPositionOffset = positionOffset
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun setListener(listener: (mLid: Int, isUse: Int,avatar:String) -> Unit) {
        this.mListener = listener
    }

    /**
     * Reads nowWearPosition as set by the latest button tap, so it matches that tap only when
     * called after it.
     */
    fun wearMineTitle() {
        val nowWearItemView = mViewList[nowWearPosition]
        val nowWearButton: Button = nowWearItemView.findViewById(jalvario.shipin.app.R.id.btnWear)
        val nowIvAvatar: ImageView = nowWearItemView.findViewById(R.id.ivAvatar)
        val nowIvCardBg: ImageView = nowWearItemView.findViewById(R.id.ivCardBg)
        if (models[nowWearPosition].is_use==1) {
            nowIvAvatar.setVisibility(View.VISIBLE)
            nowWearButton.setBackgroundResource(R.drawable.selector_title_cancel_wear)
            nowIvCardBg.setBackgroundResource(R.drawable.title_bj_card2_n)
            GlideHelper.loadCircle(nowIvAvatar,UserInfoManager.getUserInfo()?.avatar)
        } else {
            nowWearButton.setBackgroundResource(R.drawable.selector_title_wear)
            nowIvCardBg.setBackgroundResource(R.drawable.title_bj_card1_n)
            nowIvAvatar.setVisibility(View.GONE)
            // The toast appears only when the tapped card ends up unworn.
            Toast.makeText(nowWearButton.context,"取消佩戴",Toast.LENGTH_SHORT).show()
        }

        // The tapped card was already the last worn one, so there is no other card to restyle.
        if (lastWearPosition == nowWearPosition)
            return
        // If the old index points to an unobtained title, such as the default 0, there is no worn
        // styling to undo; only the marker moves.
        if (models[lastWearPosition].is_get != 1) {
            lastWearPosition = nowWearPosition
            return
        }
        val lastWearItemView = mViewList[lastWearPosition]
        val lastWearButton: Button = lastWearItemView.findViewById(jalvario.shipin.app.R.id.btnWear)
        val lastIvAvatar: ImageView = lastWearItemView.findViewById(R.id.ivAvatar)
        val lastIvCardBg: ImageView = lastWearItemView.findViewById(R.id.ivCardBg)
        // After a tap on another card the handler has already cleared this model, so this normally
        // takes the unworn branch.
        if (models[lastWearPosition].is_use == 1) {
            lastIvAvatar.setVisibility(View.VISIBLE)
            lastWearButton.setBackgroundResource(R.drawable.selector_title_cancel_wear)
            lastIvCardBg.setBackgroundResource(R.drawable.title_bj_card2_n)
            GlideHelper.loadCircle(lastIvAvatar,UserInfoManager.getUserInfo()?.avatar)
        } else {
            lastWearButton.setBackgroundResource(R.drawable.selector_title_wear)
            lastIvCardBg.setBackgroundResource(R.drawable.title_bj_card1_n)
            lastIvAvatar.setVisibility(View.GONE)
        }
        // The tapped card becomes the reference for the next wear change.
        lastWearPosition = nowWearPosition
    }
}
