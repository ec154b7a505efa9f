/*
 * Shows an addiction-prevention verification prompt, either as a sliding half image or as a match
 * layout, and hides it once the user's verification flag is set. Verification state is fetched per
 * uid and cached in a companion field that every instance shares. A host sets the uid with setUid,
 * calls checkStartAnimal when the slide-in may run, and registers the view as a lifecycle observer
 * so that onResume refreshes state and onDestroy stops the animation. A click opens the
 * verification screen only while the view is visible.
 */
package com.galmeto.base.widget.addiction

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.quararen.renovace2.Renovace
import com.quararen.renovace2.request.PostRequestBuilder
import com.galmeto.base.R
import com.galmeto.base.activity.AddicationActivity

@SuppressLint("WrongConstant")
class PreventAddictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {
    private var uid = ""
    // 101 shows the sliding half image, any other type shows the match layout
    private var type = 101
    private var tranx: ObjectAnimator? = null
    private var hasSureAttach: Boolean = false
    private var hasShow = false
    private var isDestroy = false
    private var hasResume = false

    init {
        initViewView(attrs)
    }

    private fun initViewView(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PreventAddictionView)
        // The attribute default is 100, so a view with no addiction_type attribute shows the match
        // layout even though the field starts at 101.
        type = ta.getInt(R.styleable.PreventAddictionView_addiction_type, 100)
        ta.recycle()
        val view = LayoutInflater.from(context).inflate(R.layout.view_addiction_match, this, false)
        addView(view)
        if (type == 101) {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.VISIBLE
        }
        view.setOnClickListener {
            // Clicks are ignored while the view is hidden, and nothing opens unless the view's
            // context is an Activity.
            if (context is Activity && visibility == View.VISIBLE) {
                startEditAddiction(context)
            }
        }
    }


    companion object {
        /**
         * This is shared by every instance, so a model fetched for one uid is visible to all views
         * until a different uid clears it.
         */
        var addictionModel: AddictionModel? = null
        fun checkAddiction(uid: String, call: (Boolean?) -> Unit) {
            // The cached model is reused only for the same uid and when is_new is not "1"; in any
            // other case a request to /live/userAuthInfo is made.
            if (addictionModel != null && addictionModel?.is_new != "1" && uid == addictionModel!!.uid) {
                call(true)
                return
            }
            checkAddictionFore(true, uid, call)
        }

        private fun checkAddictionFore(jump: Boolean, uid: String, call: (Boolean?) -> Unit) {
            ((Renovace.post().url("/live/userAuthInfo") as PostRequestBuilder)
                    .param("uid", uid) as PostRequestBuilder)
                    .request(object : CheckAddictionForeCallback(uid, call, jump) {
                    })
        }

        internal fun startEditAddiction(context: Context) {
            context.startActivity(Intent(context, AddicationActivity::class.java))
        }
    }

    private fun setView(addictionModel: AddictionModel) {
        // An is_auth of "1" means the user is already verified, so the prompt is hidden; any other
        // value shows it.
        if (addictionModel.is_auth == "1") {
            visibility = View.GONE
        } else {
            // The slide-in runs at most once through this path, and only after checkStartAnimal
            // has been called; startAnim also repeats its own checks.
            if (type == 101 && hasSureAttach && !hasShow) {
                startAnim()
            }
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvGetCoinTip).text = Html.fromHtml("点击填写防沉迷认证信息，立即领取<font color='#FFFFFFFF'>  ${addictionModel.send_coin}</font>金币 >>>")
    }

    private fun startAnim() {
        if (visibility == View.VISIBLE && type == 101 && addictionModel != null && addictionModel?.is_auth != "1") {
            // The image starts one layout width to the left, so a width of 200 animates
            // translationX from -200 to 0, overshooting past 0 before it settles.
            val toF = -findViewById<ImageView>(R.id.ivHalf).layoutParams.width.toFloat()
            tranx = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivHalf), "translationX", toF, 0f)
                    .apply { duration = 1000 }
                    .apply { interpolator = OvershootInterpolator() }
                    .also { it.start() }
            hasShow = true
        }
    }

    fun checkStartAnimal() {
        // The flag stays set, so later model updates in setView may start the animation too.
        hasSureAttach = true
        startAnim()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        tranx?.cancel()
        // Marks the view as dead so that a network result arriving later does not update it.
        isDestroy = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Recorded so that a later setUid can trigger the fetch itself.
        hasResume = true
        if (TextUtils.isEmpty(uid)) return
        // The callback argument only has to be non-null; the data shown is read from the shared
        // companion model.
        checkAddictionFore(false, uid) {
            if (it != null && !isDestroy)
                setView(addictionModel!!)
        }
    }

    fun resetTranslationX() {
        // Pushes the image far off to the left so that a later checkStartAnimal can slide it in
        // again.
        findViewById<ImageView>(R.id.ivHalf).translationX = -1000f
    }

    fun setUid(uid: String) {
        this.uid = uid
        // A different uid discards the shared cached model, so no other user's state is shown.
        if (addictionModel?.uid != this.uid) {
            addictionModel = null
        }
        // If the view has already resumed, the fetch starts now instead of waiting for the next
        // resume.
        if (hasResume) {
            onResume()
        }
        if (addictionModel != null) {
            setView(addictionModel!!)
        }
    }
}
