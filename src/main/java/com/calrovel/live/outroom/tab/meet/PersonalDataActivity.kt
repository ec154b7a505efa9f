/*
 * Shows a profile screen for one MeetAnchorModel handed over in the launching intent, and lets the
 * user follow, unfollow or open a chat. initView reads the model and fills the photo, name, id,
 * age, signature and sex views. In setViewData, clicks on the follow rows call the view model with
 * the current user's id and the model's uid. The addFollow and cancelFollow LiveData observed in
 * observeLiveData then switch which of the two rows is visible.
 */
package com.calrovel.live.outroom.tab.meet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MeetAnchorModel
import com.galmeto.base.helper.UserInfoManager

/**
 * 个人数据
 */
class PersonalDataActivity  : BaseActivity<MeetViewModel>() {



    companion object {
        /**
         * Stores the model under AcyivityData, the same key initView reads it back from with
         * getSerializableExtra.
         */
        fun startActivity(context: Context, m: MeetAnchorModel) {

            var intent = Intent(
                context,
                PersonalDataActivity::class.java)

            intent.putExtra(AcyivityData,m)

            context.startActivity(intent)

        }
        val  AcyivityData = "meetAnchorModel"
    }

    /**
     * Null until initView reads the intent; while it is null, the click handlers in setViewData do
     * nothing.
     */
    private var meetAnchorModel: MeetAnchorModel? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_personal_data
    }

    /**
     * Passes the current user's id, the target uid, the "follow" action and an empty fourth
     * argument; the outcome comes back through viewModel.addFollow.
     */
    private fun addFollow(touid:String) {
        viewModel.addFollow(
            UserInfoManager.getUserIdtoString(),
            touid,
            "follow",
            "",
        )
    }

    /**
     * Same call shape as addFollow, with the "cancel" action; the outcome arrives through
     * viewModel.cancelFollow.
     */
    private fun cancelFollow(touid:String) {
        viewModel.cancelFollow(
            UserInfoManager.getUserIdtoString(),
            touid,
            "cancel",
        "",
        )
    }
    override fun initView(contentView: View?) {
        super.initView(contentView)


        setTitle("个人资料")


        // The cast is non-nullable, so a missing extra throws here instead of leaving the field
        // null.
        meetAnchorModel = intent.getSerializableExtra(AcyivityData) as MeetAnchorModel
        meetAnchorModel?.let{
            this@PersonalDataActivity.meetAnchorModel = it

        }

        // Each field is written only when non-null; otherwise the view keeps the text from the
        // layout.
        meetAnchorModel?.let {
            val avatar = it.avatar //头像
            if(null != avatar){
                // Loads the avatar with a corner radius of 12.
                GlideHelper.loadCorner(findViewById<ImageView>(R.id.iv_photo),avatar,12)
            }
        }

        meetAnchorModel?.let {
            val nickname = it.nickname
            if(null != nickname){
                findViewById<TextView>(R.id.tv_name).text = nickname
            }
        }

        meetAnchorModel?.let {
            val uid = it.uid  //id
            if(null != uid){
                findViewById<TextView>(R.id.tv_id).text = uid
            }
        }

        meetAnchorModel?.let {
            val age = it.age  //age
            if(null != age){
                findViewById<TextView>(R.id.tvAge).text = age
            }
        }


        meetAnchorModel?.let {
            val sign = it.sign
            if(null != sign){
                findViewById<TextView>(R.id.tv_signature).text = sign
            }
        }

        meetAnchorModel?.let {
            val sex = it.sex
            if(null != sex){
                findViewById<TextView>(R.id.tv_sex).text = sex
            }
        }

    }

    override fun observeLiveData() {

        // A null emission is ignored; any non-null value hides the follow row and shows the
        // followed row.
        viewModel.addFollow.observe(this, Observer {
            it?.let {
                //出现关注
                findViewById<RelativeLayout>(R.id.rl_follow).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_followed).visibility = View.VISIBLE

            }
        })

        // The reverse of addFollow: shows the follow row again and hides the followed row.
        viewModel.cancelFollow.observe(this, Observer {
            it?.let {
                findViewById<RelativeLayout>(R.id.rl_follow).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_followed).visibility = View.GONE

            }
        })
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rl_follow).setOnClickListener {
            meetAnchorModel?.let {
                it.uid?.let { it1 -> addFollow(it1) }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_followed).setOnClickListener {
            meetAnchorModel?.let {
                it.uid?.let { it1 -> cancelFollow(it1) }
            }
        }
        // The chat target is chosen by the "FakeChatFragment" name extra.
        findViewById<RelativeLayout>(R.id.rl_chat).setOnClickListener {
            // setIntent replaces this activity's own intent, so the intent used in the next lines
            // is the new one.
            setIntent(
                    Intent(
                            this@PersonalDataActivity,
                            FragmentTransparentActivtiy::class.java
                    )
            )
            intent.putExtra("FRAGMENTNAME", "FakeChatFragment")
            // Sends the displayed name text, which is the nickname when one was set in initView.
            intent.putExtra("fragmentData", findViewById<TextView>(R.id.tv_name).text)

            startActivity(intent)
        }


    }

}
