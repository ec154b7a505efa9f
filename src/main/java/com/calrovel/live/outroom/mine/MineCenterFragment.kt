/*
 * Shows the signed-in user's profile details (nickname, id, avatar, verification badge and
 * signature) and opens the edit screen. Each onResume asks MineCenterViewModel.getMultInfo to
 * reload, and the result comes back through multUserInfo. observeLiveData passes every non-null
 * model to setData, which writes it into the views. The id text comes from UserInfoManager, not
 * from the model.
 */
package com.calrovel.live.outroom.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.outroom.viewmodel.MineCenterViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.RoundImageView

class MineCenterFragment : BaseFragment<MineCenterViewModel>() {
    /**
     * Runs on each non-null multUserInfo emission and uses requireView, so it throws if the
     * fragment's view has already been destroyed.
     */
    private fun setData(it: MultInfoModel) {
        requireView().findViewById<TextView>(R.id.tvNickname).text = it.nickname
        requireView().findViewById<TextView>(R.id.tvUserId).text = UserInfoManager.getUserId().toString()
        GlideHelper.loadCircle(requireView().findViewById(R.id.headImage), it.avatar)
        // An avatarstatus of 0 hides the verifying badge and its label; any other value shows
        // both.
        if(it.avatarstatus==0){
            requireView().findViewById<RoundImageView>(R.id.verifyingImg).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.GONE
        }else{
            requireView().findViewById<RoundImageView>(R.id.verifyingImg).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvSign).text = it.sign
        UserInfoManager.getUserInfo()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mine_center
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        requireView().findViewById<ImageView>(R.id.tvNicknameArrowRight).setOnClickListener {
            val intent = Intent(activity, FragmentMgrActivity::class.java)
            // The FRAGMENTNAME extra tells FragmentMgrActivity which fragment to host, here
            // EditInfoFragment.
            intent.putExtra("FRAGMENTNAME", "EditInfoFragment")
            startActivity(intent)
        }
    }
    override fun observeLiveData() {
        viewModel.multUserInfo.observe(this, Observer {
            it?.let {
                setData(it)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means changes made on the edit screen show up when the user
        // comes back.
        viewModel.getMultInfo()
    }
}
