/*
 * Shows a fixed two-entry list of guard privileges as centered TextViews, gold while lit and gray
 * otherwise. setGuardState stores the flag and rebinds every row so the color follows it.
 */
package com.quararen.guard

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The guard privileges grid; lit while the viewer guards the host. */
class GuardExplainAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = listOf("专属勋章", "专属礼物")
    private var lit = false

    /**
     * The full rebind makes each visible row read lit again in onBindViewHolder.
     */
    fun setGuardState(guard: Int, isGuard: Boolean) {
        lit = isGuard
        notifyDataSetChanged()
    }

    /**
     * Each row is a bare TextView built in code; onBindViewHolder casts itemView back to TextView,
     * which holds because this is the only view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 16, 0, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = items[position]
            setTextColor(if (lit) Color.parseColor("#FFB700") else Color.GRAY)
        }
    }

    override fun getItemCount() = items.size
}
