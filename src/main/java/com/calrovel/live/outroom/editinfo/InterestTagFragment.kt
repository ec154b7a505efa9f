/*
 * Asks for the interest tags and flattens each category into a title item followed by its tags, in
 * one list shared with the adapter. A 4-span grid shows this list. updateTag sends the ids of the
 * adapter's chosen tags. When the save is confirmed, a toast is shown and the activity is closed.
 */
package com.calrovel.live.outroom.editinfo

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.InterestTagItemBean
import com.galmeto.base.ext.asToast

/**
 * 兴趣标签: the server's tag categories as titles with their tags; the toolbar's save sends the
 * chosen tags and closes the page.
 */
class InterestTagFragment : BaseFragment<EditInfoViewModel>() {
    /**
     * The same list object is handed to the adapter, so clearing and refilling it followed by
     * notifyDataSetChanged redraws the grid.
     */
    private val items = arrayListOf<InterestTagItemBean>()
    private val adapter = InterestTagAdapter(items)

    override fun requestLayoutId(): Int = R.layout.fragment_interest_tag

    override fun initView(rootView: View?) {
        val manager = GridLayoutManager(context, 4)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Title items (isBigTag not 0) fill a whole row of 4 and tags take one span each. A
            // category with 6 tags thus gives a title row, a row of 4 and a row of 2.
            override fun getSpanSize(position: Int) = if (items[position].isBigTag == 0) 1 else 4
        }
        val recycler = requireView().findViewById<RecyclerView>(R.id.tagRecycler)
        recycler.layoutManager = manager
        recycler.adapter = adapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getUserInterestTag()
    }

    override fun observeLiveData() {
        viewModel.interestTagLiveData.observe(this, Observer { result ->
            items.clear()
            // The chosen tags are emptied together with the list, so after a reload no choice
            // points at items that are gone.
            adapter.getTagArray().clear()
            result?.data?.forEach { bean ->
                items.add(InterestTagItemBean().apply { tag_name = bean.tag_name; isBigTag = 1 })
                items.addAll(bean.list)
            }
            adapter.notifyDataSetChanged()
        })
        viewModel.updateTagLiveData.observe(this, Observer {
            "保存成功".asToast(context)
            activity?.finish()
        })
    }

    fun updateTag() {
        // Chosen ids 3, 7 and 12 are sent as "3,7,12".
        viewModel.updateUserInterestTag(adapter.getTagArray().joinToString(",") { it.id.toString() })
    }
}
