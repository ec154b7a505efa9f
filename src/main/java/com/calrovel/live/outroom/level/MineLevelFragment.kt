/*
 * Shows the signed-in user's own level as one of two tabs chosen by type. Each onResume asks
 * LevelViewModel for the user's level data. The LiveData observer stores the result, loads the
 * avatar and calls setLevelStyle. The tab clicks change type and redraw from the stored model.
 * setLevelStyle styles the tabs and tips, sets the level badge and fills in the experience numbers
 * and progress ring.
 */
package com.calrovel.live.outroom.level

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.WidgetBgUtils
import com.galmeto.base.viewmodel.LevelViewModel
import kotlinx.android.synthetic.main.fragment_my_level.*

/**
 * 用户本人等级数据
 */
class MineLevelFragment : BaseFragment<LevelViewModel>(), View.OnClickListener {

    //0 财富，1 魅力
    private var type = 0
    // This is assigned only in the observer, and setLevelStyle reads it. The tab clicks therefore
    // check isInitialized, so a click made before the first response does not throw.
    private lateinit var levelModel: LevelModel


    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // Every redraw sets both tabs, both tips and all level widgets, so switching type leaves
    // nothing from the other tab showing.
    private fun setLevelStyle() {
        when (type) {
            0 -> {
                tvTab1.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tvTab1.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                tvTab2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                tvTab2.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))


                tvTips1.text = "充值金币获得"
                var drawable = ContextCompat.getDrawable(mContext, R.drawable.grade_img_top_up_n)!!
                tvTips1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                tvTips2.text = "钻石兑换金币获得"
                drawable = ContextCompat.getDrawable(mContext, R.drawable.grade_img_exchange_n)!!
                tvTips2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                WidgetBgUtils.setMinelLevelBg(tv_mylevel, levelModel.lev.toInt())
                tv_my_ex_value.text = levelModel.exp
                tv_mylevel_need.text = levelModel.nextexp
                // The ring shows exp as a percent of exp plus nextexp. For example, exp 300 and
                // nextexp 700 give 100*300/1000 = 30. Both are strings parsed with toFloat, so
                // non-numeric text throws NumberFormatException.
                circle_progress_bar.setProgress(100 * levelModel.exp.toFloat() / (levelModel.exp
                    .toFloat() + levelModel.nextexp.toFloat()))


            }

            1 -> {
                tvTab1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                tvTab1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                tvTab2.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tvTab2.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))


                tvTips1.text = "收到别人赠送的礼物"
                var drawable = ContextCompat.getDrawable(mContext, R.drawable.grade_img_receive_gift_n)!!
                tvTips1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                tvTips2.text = "收到别人赠送的道具"
                drawable = ContextCompat.getDrawable(mContext, R.drawable.grade_img_props_n)!!
                tvTips2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                WidgetBgUtils.setCharmLevelBg(tv_mylevel, levelModel.charm_lev.toInt())
                tv_my_ex_value.text = levelModel.charm_exp.toString()
                tv_mylevel_need.text = levelModel.charm_nextexp.toString()
                // This uses the same percentage formula on the charm fields, each turned to its
                // text form before parsing to Float.
                circle_progress_bar.setProgress(100 * levelModel.charm_exp.toString().toFloat() / (levelModel.charm_exp.toString()
                    .toFloat() + levelModel.charm_nextexp.toString().toFloat()))


            }
        }

    }

    override fun requestLayoutId(): Int = R.layout.fragment_my_level

    override fun initView(rootView: View?) {
        iv_back.setOnClickListener(this)
        tvTab1.setOnClickListener(this)
        tvTab2.setOnClickListener(this)
    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
        // The observer is tied to this fragment's lifecycle. A null value is ignored, which keeps
        // the previous model and screen.
        viewModel.getLevelInfo.observe(this, object : Observer<LevelModel> {
            override fun onChanged(t: LevelModel?) {
                t?.let {
                    levelModel = it
                    // The avatar value is a path appended to the EnvironmentConfig.STATIC prefix.
                    GlideHelper.loadCircleHead(iv_mine_avatar,EnvironmentConfig.STATIC+it.avatar)
                    setLevelStyle()
                }
            }

        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                activity?.finish()
            }

            R.id.tvTab1 -> {
                // If no data has arrived yet, only type changes here. The next response then draws
                // the chosen tab.
                type = 0
                if (::levelModel.isInitialized) setLevelStyle()
            }
            R.id.tvTab2 -> {
                type = 1

                if (::levelModel.isInitialized) setLevelStyle()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // The request runs on every resume, so the screen refreshes after returning to it. Each
        // response redraws with whichever tab is currently selected.
        viewModel.getLevelInfo( UserInfoManager.getUserIdtoString())
    }
}
