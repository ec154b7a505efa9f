/*
 * newInstance stores the kind in the arguments. onCreateView looks up that kind's list in the
 * EmotionHelper singleton and shows it as an 8-column grid of text cells. Tapping a cell inserts
 * the emoticon into whichever EditText was bound last; with none bound, a tap does nothing.
 */
package com.galmeto.emoji

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of emoticons in a grid; a tap inserts the emoticon at the cursor of the bound input.
 */
class EmotionPickerFragment : Fragment() {

    companion object {
        fun newInstance(kind: String): EmotionPickerFragment {
            val fragment = EmotionPickerFragment()
            // The kind lives in the arguments, so it survives when the system recreates the
            // fragment.
            fragment.arguments = Bundle().apply { putString("kind", kind) }
            return fragment
        }
    }

    /**
     * This is not saved anywhere, so after the fragment is recreated it is null until it is bound
     * again.
     */
    private var editText: EditText? = null

    fun bindEditText(editText: EditText) {
        this.editText = editText
    }

    /**
     * Same as bindEditText, but also takes null to unbind.
     */
    fun setInputEditText(editText: EditText?) {
        this.editText = editText
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An unknown kind, or a map that init() has not yet filled, gives an empty grid.
        val emotions = EmotionHelper.getInstance().emotionMap[arguments?.getString("kind")] ?: emptyList()
        val grid = RecyclerView(inflater.context)
        // The 16 classic emoticons fill two rows of 8.
        grid.layoutManager = GridLayoutManager(inflater.context, 8)
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val cell = TextView(parent.context)
                cell.gravity = Gravity.CENTER
                cell.textSize = 24f
                // The TextView is the whole item, so the holder needs no fields.
                return object : RecyclerView.ViewHolder(cell) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val emotion = emotions[position]
                (holder.itemView as TextView).text = emotion
                // The listener is set again on each bind, so a recycled cell inserts its new
                // emoticon.
                holder.itemView.setOnClickListener {
                    // With no cursor, selectionStart is -1 and becomes 0, so the emoticon goes at
                    // the start. A cursor after "abc" inserts it there. Any selected text is kept,
                    // not replaced.
                    editText?.let { it.text.insert(it.selectionStart.coerceAtLeast(0), emotion) }
                }
            }

            override fun getItemCount() = emotions.size
        }
        return grid
    }
}
