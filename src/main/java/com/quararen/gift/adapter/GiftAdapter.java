/*
 * Binds a list of GiftItemBean to cells inflated from gift_item_gift. A cell is marked selected
 * when its bean is the very object GiftManager holds as the picked gift of giftType. A tap reports
 * the bean to the listener, redraws every cell of this page, then calls onRefresh so other pages
 * can redraw too. The list passed in is kept as given, so changes the caller makes to it show
 * after the next notify.
 */
package com.quararen.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.GiftItemBean;
import com.quararen.base.utils.ImgUtil;
import com.quararen.gift.GiftManager;
import com.quararen.gift.R;
import com.quararen.gift.listener.OnGiftItemClickListener;

import java.util.List;

/**
 * One page of a gift tab: picture, name and price of each gift (the pack tab, type 4, also the
 * number owned). The tab's picked gift (GiftManager) is shown selected; a tap picks it.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {
    private final Context context;
    private final List<GiftItemBean> giftList;
    /**
     * Not final: setGiftType changes which tab's pick and price format are used, but cells already
     * bound keep their old look until they are rebound.
     */
    private int giftType;
    private OnGiftItemClickListener listener;

    public GiftAdapter(Context context, List<GiftItemBean> giftList, int giftType) {
        this.context = context;
        this.giftList = giftList;
        this.giftType = giftType;
    }

    public List<GiftItemBean> getGiftList() {
        return giftList;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setOnGiftItemClickListener(OnGiftItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gift_item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GiftItemBean bean = giftList.get(position);
        ImgUtil.INSTANCE.loadImage(context, bean.getImg(), holder.imageView);
        holder.nameView.setText(bean.getName());
        // Pack gifts (type 4) also show the count: price 10 and number 3 give "10钻 x3", while
        // other tabs show just "10钻".
        holder.priceView.setText(giftType == 4 ? bean.getPrice() + "钻 x" + bean.getNumber() : bean.getPrice() + "钻");
        // Compares references, so an equal bean from another list does not count as picked.
        holder.itemView.setSelected(bean == GiftManager.getInstance().getSelectedGift2(giftType));
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing, not even a redraw.
            if (listener != null) {
                listener.onGiftItemClick(bean);
                // The redraw comes after the listener has run, so a pick it stores in GiftManager
                // is already there when the cells rebind.
                notifyDataSetChanged();
                listener.onRefresh();
            }
        });
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView, priceView;

        Holder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_gift_img);
            nameView = view.findViewById(R.id.tv_gift_name);
            priceView = view.findViewById(R.id.tv_gift_price);
        }
    }
}
