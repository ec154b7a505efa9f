/*
 * Lets the user pick a career from a two-level list and returns it to the host activity.
 * setViewData asks EditInfoViewModel for the occupation list, and the careerLiveData observer
 * fills dataList and selects its first entry. The two adapters render dataList and secondList,
 * which they hold by reference. Clicking a first-level entry swaps the second list, and clicking a
 * second-level entry ends the activity with the chosen text.
 */
package com.calrovel.live.outroom.editinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.CareerBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.fragment_career_choice.view.*

class CareerChoiceFragment : BaseFragment<EditInfoViewModel>() {

    private lateinit var firstAdapter: CareerFirstAdapter
    private lateinit var secondAdapter: CareerSecondAdapter

    // Both lists are handed to the adapters, so they are only cleared and refilled, never
    // reassigned; a new list object would not reach the adapters.
    private var secondList = ArrayList<String>()
    private var dataList = ArrayList<CareerBean>()


    override fun requestLayoutId(): Int {
        return R.layout.fragment_career_choice
    }

    override fun initData(argments: Bundle?) {
    }


    override fun initView(rootView: View?) {

        val first = LinearLayoutManager(context)
        first.orientation = LinearLayoutManager.VERTICAL
        requireView().firstRecycler.layoutManager = first

        val second = LinearLayoutManager(context)
        second.orientation = LinearLayoutManager.VERTICAL
        requireView().secondRecycler.layoutManager = second


        firstAdapter = CareerFirstAdapter(context, dataList)
        secondAdapter = CareerSecondAdapter(context, secondList)

        requireView().firstRecycler.adapter = firstAdapter
        requireView().secondRecycler.adapter = secondAdapter

        // A click highlights that entry and replaces the second list with its sub-list.
        firstAdapter.setSelectFirst {
            // For example, with three entries and it = 2, select becomes 0, 0, 1 and the second
            // list shows dataList[2].list.
            if (dataList.size > 0) {
                dataList.forEachIndexed { i, c -> c.select = if (i == it) 1 else 0 }
                firstAdapter.notifyDataSetChanged()
                secondList.clear()
                secondList.addAll(dataList[it].list)
                secondAdapter.notifyDataSetChanged()
            }

        }

        secondAdapter.setSelectSecond {
            activity?.let { activity ->
                val intent = Intent()
                intent.putExtra("career", it)
                activity.setResult(Activity.RESULT_OK, intent)
            }

            activity?.finish()
        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {

        viewModel.apply {

            getOccupationList()
        }


    }

    override fun observeLiveData() {
        viewModel.apply {

            // The observer calls firstAdapter and secondAdapter, so initView must have run before
            // data arrives. Each emission appends to dataList rather than replacing it.
            careerLiveData.observe(this@CareerChoiceFragment, Observer {
                dataList.addAll(it.data)
                // an empty result leaves both lists untouched
                if (dataList.size > 0) {
                    dataList[0].select = 1
                    secondList.addAll(dataList[0].list)
                }

                firstAdapter.notifyDataSetChanged()
                secondAdapter.notifyDataSetChanged()


            })

        }
    }


    inner class CareerFirstAdapter(context: Context?, datas: List<CareerBean>) :
        CommonAdapter<CareerBean>(context, R.layout.career_first_item, datas) {


        /**
         * Reading it before setSelectFirst throws UninitializedPropertyAccessException, so the
         * listener must be set before any click.
         */
        lateinit var mSelectFirst: (Int) -> Unit

        fun setSelectFirst(selectFirst: (Int) -> Unit) {
            this.mSelectFirst = selectFirst
        }


        override fun convert(holder: ViewHolder, careerBean: CareerBean, position: Int) {

            holder.setText(R.id.tvCareerName, careerBean.text)
            // Only select == 1 counts as chosen and shows the line and the highlight colour; any
            // other value gets the plain look.
            if (careerBean.select == 1) {

                holder.setVisible(R.id.choiceLine, true)
                holder.setTextColor(R.id.tvCareerName, Color.parseColor("#902EE8"))
            } else {

                holder.setTextColor(R.id.tvCareerName, Color.parseColor("#2B2B2B"))
                holder.setVisible(R.id.choiceLine, false)
            }


            holder.setOnClickListener(R.id.tvCareerName) {
                // Passes the adapter position, which the fragment uses as an index into dataList.
                mSelectFirst.invoke(position)
            }

        }
    }

    inner class CareerSecondAdapter(context: Context?, datas: List<String>) :
        CommonAdapter<String>(context, R.layout.career_second_item, datas) {


        /**
         * Same rule as mSelectFirst: it must be set before the list can be clicked.
         */
        lateinit var mSelectSecond: (String) -> Unit

        fun setSelectSecond(selectSecond: (String) -> Unit) {
            mSelectSecond = selectSecond
        }

        override fun convert(holder: ViewHolder, t: String, position: Int) {


            holder.setText(R.id.tvCareerName, t)

            holder.setOnClickListener(R.id.tvCareerName) {

                mSelectSecond.invoke(t)
            }
        }


    }
}
