/*
 * Lays out a single-line input next to a clear button. The keyboard's search action hands the
 * typed text to the search listener. The button empties the input and then tells the clear
 * listener. Both listeners are optional and are set separately.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A search box: the keyboard's search key searches the typed text; the × clears it. */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnSearchListener {
        fun onSearch(keyword: String)
    }

    interface OnClearListener {
        fun onClear()
    }

    private var searchListener: OnSearchListener? = null
    private var clearListener: OnClearListener? = null
    /**
     * Public so callers can read, prefill or style the input directly.
     */
    val editText = EditText(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        editText.isSingleLine = true
        // Asks the keyboard to show a search action, which the editor-action listener below
        // handles.
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.hint = "搜索"
        // The listener reports the action as handled only for search, so other actions keep their
        // default behavior; the text goes out unchanged, including when it is empty.
        editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) searchListener?.onSearch(v.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val clear = TextView(context)
        clear.text = "×"
        // Padding is in pixels, not dp, so the tap area scales with screen density.
        clear.setPadding(20, 0, 20, 0)
        clear.setOnClickListener {
            // Clearing comes first, so onClear sees an empty input.
            editText.setText("")
            clearListener?.onClear()
        }
        addView(clear)
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        searchListener = listener
    }

    fun setOnClearListener(listener: OnClearListener) {
        clearListener = listener
    }
}
