/*
 * Lets the user tap a card in a grid to buy a draw, then opens the personal-data screen for one
 * anchor. onResume asks the view model for the anchor list and for whether today's draw is free,
 * and the observers store both. A tap records the card index, then either buys directly (when
 * free, or when the confirmation is suppressed) or shows MeetBuyTipDialog. A buy shows a loading
 * dialog and requests a draw, and the drawPoker observer closes it and either navigates or shows a
 * toast.
 */
package com.calrovel.live.outroom.tab.meet

import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.calrovel.live.R
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MeetAnchorModel
import com.galmeto.base.widget.LoadingDialog

import java.text.SimpleDateFormat
import java.util.Date

class MeetFragment : BaseFragment<MeetViewModel>() {

    val loadingDialog = LoadingDialog()
    var isFree: Boolean = false
    var meetAnchorData: List<MeetAnchorModel> ?= null
    var currentItem = 0
    val SpName = "MeetFragment"
    val SpKey = "lastFreeTime"
    var cannotTip = false
    var tipBuyDialog: MeetBuyTipDialog ?= null

    /**
     * Matches the clicked view against the grid children by identity, so currentItem is the tapped
     * card's position, which later selects the anchor. In the free case the price label switches
     * to the paid text right after the request is sent, before any result arrives.
     */
    private val listener = View.OnClickListener {
        for (index in 0 until requireView().findViewById<GridLayout>(R.id.gl_brand).childCount){
            if (requireView().findViewById<GridLayout>(R.id.gl_brand).getChildAt(index) == it){
                currentItem = index
                if (isFree){
                    if (meetAnchorDataNotEmpty()){
                        buyPoker()
                        requireView().findViewById<TextView>(R.id.tv_free).text = "10000金币/次"
                    } else {
                        ToastUtils.showToast(requireContext(), "没有数据")
                    }
                    break
                } else {
                    // cannotTip comes from the dialog's checkbox, so once it is checked, later
                    // paid taps buy without asking for as long as this fragment instance lives.
                    if (!cannotTip){
                        showMeetBuyTipDialog()
                    } else {
                        buyPoker()
                    }
                    break
                }
            }
        }
    }

    /**
     * 购买一次
     */
    private fun buyPoker(){
        if (meetAnchorDataNotEmpty()){
            //去请求服务器购买一次机会
            loadingDialog.showLoadingDialog(requireActivity())
            viewModel.getDrawPoker()
        } else {
            ToastUtils.showToast(requireContext(), "没有数据")
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListener(){
        for (index in 0 until requireView().findViewById<GridLayout>(R.id.gl_brand).childCount){
            requireView().findViewById<GridLayout>(R.id.gl_brand).getChildAt(index)?.setOnClickListener(listener)
        }
    }

    /**
     * Compares calendar days in the default time zone by formatting both millisecond times as
     * year-month-day. For example, 23:59 and 00:01 on the next day give different strings and
     * return false.
     */
    private fun isToady(last: Long, today: Long): Boolean{
        val simple = SimpleDateFormat("yyyy-MM-dd")
        return simple.format(Date(last)) == simple.format(Date(today))
    }

    /**
     * 跳转到个人详情界面
     */
    private fun jumpPersonDataActivity() {
        if (meetAnchorDataNotEmpty()){
            // The index wraps with modulo. With 9 cards and 4 anchors, tapping index 6 opens
            // anchor 6 % 4 = 2.
            PersonalDataActivity.startActivity(requireContext(), meetAnchorData!![currentItem%meetAnchorData!!.size])
        } else {
            ToastUtils.showToast(requireContext(), "没有数据")
        }
    }

    private fun meetAnchorDataNotEmpty(): Boolean{
        // Returns true only when the list holds at least one anchor.
        return meetAnchorData != null && !meetAnchorData.isNullOrEmpty()
    }

    private fun showMeetBuyTipDialog(){
        // The dialog and its listener are created once and reused for every later tap.
        if (tipBuyDialog == null){
            tipBuyDialog = MeetBuyTipDialog()
            tipBuyDialog?.setListener(object : MeetBuyTipDialog.Listener{
                override fun onBuy(noTip: Boolean) {
                    cannotTip = noTip
                    buyPoker()
                }

                override fun onCancel(noTip: Boolean) {
                    cannotTip = noTip
                }
            })
        }
        // Skips show while the dialog is still attached, for example after a quick double tap.
        if (!tipBuyDialog!!.isAdded){
            tipBuyDialog?.show(childFragmentManager)
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_meet
    }

    override fun initView(rootView: View?) {
        initListener()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {
        // Each emission replaces the whole list, and currentItem keeps its value, so the next
        // navigation indexes into the new list.
        viewModel.meetAnchorList.observe(this, Observer {
            meetAnchorData = it
        })

        viewModel.drawPoker.observe(this, Observer {
            // Closes the loading dialog on both outcomes, since buyPoker opened it before
            // requesting.
            loadingDialog.cancelLoadingDialog()
            if (it){
                //跳转
                jumpPersonDataActivity()
            } else {
                ToastUtils.showToast(requireContext(), "购买失败,余额不足请充值")
            }
        })

        // This flag decides whether the next tap skips the confirmation dialog, and it also sets
        // the price label.
        viewModel.isFreeDrawPoker.observe(this, Observer {
            isFree = it
            if (!isFree){
                requireView().findViewById<TextView>(R.id.tv_free).text = "10000金币/次"
            } else {
                requireView().findViewById<TextView>(R.id.tv_free).text = "每日首次免费"
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.getMeetAnchorList()
        viewModel.getDrawPokerIsFree()
    }
}
