/*
 * SimpleBaseActivity supplies the layout hook and the loading dialog. setViewData wires the button
 * to submit, which checks both fields and then posts them with the user id. On success the reply
 * is stored on PreventAddictionView and the screen closes. On error the dialog is hidden and the
 * message is shown, leaving the form open for another try.
 */
package com.galmeto.base.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.quararen.renovace2.Renovace
import com.quararen.renovace2.RenovaceCallback
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.addiction.AddictionModel
import com.galmeto.base.widget.addiction.PreventAddictionView

/**
 * The real-name (anti-addiction) form: name and ID number go to /live/userAuth; the reply is the
 * user's new auth state, kept as PreventAddictionView's model so later checks pass at once.
 */
class AddicationActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.activity_addication

    override fun setViewData(savedInstanceState: Bundle?) {
        title = getString(R.string.addiction_title)
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        // Trimmed so that input made only of spaces counts as empty and is stopped by the check
        // below.
        val name = findViewById<EditText>(R.id.etRealName).text.toString().trim()
        val idCard = findViewById<EditText>(R.id.etIdCard).text.toString().trim()
        if (name.isEmpty() || idCard.isEmpty()) {
            ToastUtil.show(this, getString(R.string.addiction_input))
            return
        }
        // Read once, so the same id goes into the request and onto the stored reply.
        val uid = UserInfoManager.getUserIdtoString()
        showLoadDialog()
        Renovace.post().url("/live/userAuth").param("uid", uid).param("realname", name).param("idcard", idCard)
            .request(object : RenovaceCallback<AddictionModel>() {
                override fun onSuccess(data: AddictionModel) {
                    hideLoadDialog()
                    // Overwrites the reply's uid with the id that was sent, so the stored model
                    // names the user it was checked for.
                    data.uid = uid
                    PreventAddictionView.addictionModel = data
                    ToastUtil.show(this@AddicationActivity, getString(R.string.addiction_done))
                    finish()
                }

                override fun onError(e: Throwable) {
                    // Each branch hides the dialog, so a failed request does not leave it showing.
                    hideLoadDialog()
                    ToastUtil.show(this@AddicationActivity, e.message)
                }
            })
    }
}
