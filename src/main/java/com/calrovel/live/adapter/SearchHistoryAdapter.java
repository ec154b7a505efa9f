/*
 * Lists past search strings, and tapping a string's text passes that exact string to an optional
 * listener. setDatas swaps in a new list and clear empties the current one, each followed by a
 * full refresh; a null list counts as zero rows.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jalvario.shipin.app.R;

public class SearchHistoryAdapter extends CommonAdapter<String>{
    private historyClickListener listener;
    public SearchHistoryAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    public void clear(){
        if (mDatas==null)
            return;
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setDatas(null) leaves mDatas null, so the count falls back to zero instead of throwing.
        return mDatas == null ? 0 :mDatas.size();
    }

    public void setDatas(ArrayList<String> datas){
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setListener(historyClickListener listener){
        this.listener = listener;

    }
    @Override
    protected void convert(ViewHolder holder, final String item, int position) {
        TextView tv_search_history_item = (TextView) holder.getView(R.id.tv_search_history_item);
        tv_search_history_item.setText(item);
        // Only the text view is clickable, not the whole row. The listener is reattached on each
        // bind, so recycled views report their current string, and a null listener makes the tap
        // do nothing.
        tv_search_history_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener!=null){
                    listener.onClickHistory(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface  historyClickListener{
        void onClickHistory(String item);
    }


}
