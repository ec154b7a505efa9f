package com.galmeto.base.fragment.guard

import android.os.Bundle
import androidx.fragment.app.Fragment

/** 守护榜: hosts the guard ranking of the user in "fragmentData"; "type" picks the list. */
class GuardianRankingControlFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(data: String?, type: Int): GuardianRankingControlFragment {
            val fragment = GuardianRankingControlFragment()
            fragment.arguments = Bundle().apply { putString("fragmentData", data); putInt("type", type) }
            return fragment
        }
    }
}
