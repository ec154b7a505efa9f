/*
 * Loads the user's info through getMultInfo, puts the sign into signContent and keeps the
 * nickname. saveSign then sends that nickname with the edited text through updateUserInfo.
 */
package com.calrovel.live.outroom.editinfo

import android.os.Bundle
import android.widget.EditText
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment

/**
 * 编辑签名: the current sign to edit; the toolbar's save (saveSign) sends it with the nickname.
 */
class EditSignFragment : BaseFragment<EditInfoViewModel>() {
    /**
     * Stays "" until the getMultInfo reply arrives, so saveSign called before then sends an empty
     * nickname.
     */
    private var nickname = ""

    override fun requestLayoutId(): Int = R.layout.fragment_edit_sign

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getMultInfo()
    }

    override fun observeLiveData() {
        viewModel.getMultInfo.observe(this) {
            nickname = it.data.nickname
            requireView().findViewById<EditText>(R.id.signContent).setText(it.data.sign)
        }
    }

    fun saveSign() {
        viewModel.updateUserInfo(nickname, requireView().findViewById<EditText>(R.id.signContent).text.toString())
    }
}
