/*
 * Shows search browse results. Each row gets a live badge, a private-room badge, the host's avatar
 * and name, and a click that hands the row's model to an optional listener. setDatas replaces the
 * list and clear empties it, both followed by a full refresh, and a null list counts as zero rows.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.bean.SearchBroweModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jalvario.shipin.app.R;

public class SearchBrowseAdapter extends CommonAdapter<SearchBroweModel>{
    /**
     * Optional: while it is null, row clicks do nothing. It is read at click time, so it can be
     * set after rows are bound.
     */
    private searchBrowseListener listener;

    public SearchBrowseAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }


    /**
     * Empties the current list in place. After setDatas this is the caller's own list, because
     * setDatas keeps the reference rather than a copy.
     */
    public void clear(){
        if (mDatas==null) return;
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against setDatas(null), which would otherwise make size() throw.
        return mDatas==null?0:mDatas.size();
    }

    public void setDatas(List<SearchBroweModel> data){
        mDatas = data;
        notifyDataSetChanged();

    }
    public void setListener(searchBrowseListener listener){
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, SearchBroweModel item, int position) {
        TextView tv_search_browse_name = (TextView) holder.getView(R.id.tv_search_browse_name);
        TextView tv_search_browse_live = (TextView) holder.getView(R.id.tv_search_browse_live);
        ImageView iv_search_browse_head = (ImageView) holder.getView(R.id.iv_search_browse_head);
        // Status 1 shows the live badge, and any other value hides it.
        if(item.getStatus()==1){
            //直播中
            tv_search_browse_live.setVisibility(View.VISIBLE);
        }else{
            //离线
            tv_search_browse_live.setVisibility(View.GONE);
        }
        // The badge shows only when live data exists and its password flag is "1". Missing live
        // data or a null password hides it.
        if(item.getLivedata()!=null && item.getLivedata().getRoom_password() != null&&item.getLivedata().getRoom_password().equals("1")){
            holder.getView(R.id.iv_private_room).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv_private_room).setVisibility(View.GONE);
        }
        // Avatar and name are written when live data exists, and cleared otherwise. The host must
        // then be non-null.
        if(item.getLivedata()!=null){
            GlideHelper.loadCircle(iv_search_browse_head,item.getLivedata().getHost().getAvatar());
            tv_search_browse_name.setText(item.getLivedata().getHost().getUsername());
        }else{
            iv_search_browse_head.setImageDrawable(null);
            tv_search_browse_name.setText("");
        }
        // A fresh listener is set on every bind, so a recycled row reports the item it currently
        // shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener!=null){
                    listener.onClickBrowse(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface  searchBrowseListener{
        void onClickBrowse(SearchBroweModel model);
    }
}
