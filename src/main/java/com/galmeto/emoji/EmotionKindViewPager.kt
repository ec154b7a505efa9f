/*
 * Shows emoji categories as swipeable pages with a tab strip, inflating its own layout and wiring
 * a pager adapter to an input field. Callers construct the view and then call setup. setup builds
 * an EmotionKindPager, binds the EditText and attaches the pager, then links the TabLayout to it.
 * Each page is an EmotionPickerFragment for one key of EmotionHelper's emotionMap, and that
 * fragment receives the bound EditText. Child views are looked up through a small id-to-view cache
 * that clearCache empties.
 */
package com.galmeto.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galmeto.R
import com.google.android.material.tabs.TabLayout
import java.util.HashMap

class EmotionKindViewPager@JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null, defStyleAttr: Int =0)
    :LinearLayout(context,attrs,defStyleAttr){

    /**
     * Created on the first lookup. It keeps null results too, but a cached null is treated as a
     * miss and looked up again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var currentHeight = 0
    init {
        inflate(context, R.layout.base_emotion_kind_viewpager,this)
        this.orientation = VERTICAL
        currentHeight = -1

    }

    /**
     * The adapter must be set before setupWithViewPager, because the tabs are filled from the
     * adapter's page titles at that moment.
     */
    fun setup(fm: FragmentManager,inputEt: EditText){
        var emotionKindPager = EmotionKindPager(fm)
        emotionKindPager.bindInputEditText(inputEt)
        var viewPager = findCachedView(R.id.vp_pager) as ViewPager
        viewPager.adapter = emotionKindPager
        (findCachedView(R.id.sliding_tabs) as TabLayout).apply {
            setupWithViewPager(findCachedView(R.id.vp_pager) as ViewPager?)
        }
    }


    /**
     * Returns the view for id from the cache, falling back to findViewById and storing the answer.
     * After clearCache, the next call for each id queries the hierarchy again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = viewCache!!.get(id)
        if (result == null) {
            result = findViewById(id)
            viewCache!![id] = result
        }
        return result
    }


    fun clearCache() {
        viewCache?.clear()
    }

    /**
     * fm must be non-null; the !! throws otherwise.
     */
    class EmotionKindPager(fm: FragmentManager?):FragmentPagerAdapter(fm!!){
            private var inputEditText: EditText?= null

        /**
         * Must be called before pages are created, or their fragments receive null as the input
         * field.
         */
        fun bindInputEditText(inputEt: EditText) {
            inputEditText = inputEt
        }

        /**
         * Reads the map size on each call, while titleList is captured once.
         */
        override fun getCount(): Int {
            return EmotionHelper.getInstance().emotionMap.size
        }

        /**
         * Creates a fresh fragment per position, keyed by that position's category title.
         */
        override fun getItem(position: Int): Fragment {
            var emotionPickerFragment = EmotionPickerFragment.newInstance(getPageTitle(position).toString())
            emotionPickerFragment.setInputEditText(inputEditText)
            return emotionPickerFragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }


        /**
         * Position n maps to the nth key in the map's iteration order at first access. For
         * example, keys [a, b] give a at position 0 and b at position 1.
         */
        private val titleList by lazy{
            val emotionMap = EmotionHelper.getInstance().emotionMap
            emotionMap.keys.toList()

        }
        }


    }
