package com.galmeto.base.fragment.guard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galmeto.base.R

/**
 * 守护榜: the guard ranking of the user in "fragmentData" ("type" picks the list). Its header
 * (headImg, nickname, strCoins: the intimacy all guards gave) is filled by the GuardianRankingFragment
 * it hosts.
 */
class GuardianRankingControlFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(data: String?, type: Int): GuardianRankingControlFragment {
            val fragment = GuardianRankingControlFragment()
            fragment.arguments = Bundle().apply { putString("fragmentData", data); putInt("type", type) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_guardian_ranking_control, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val args = requireArguments()
            childFragmentManager.beginTransaction()
                .add(R.id.flRankContent, GuardianRankingFragment.newInstance(args.getString("fragmentData"), args.getInt("type"), 1))
                .commit()
        }
    }
}
