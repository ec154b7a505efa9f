/*
 * A RecyclerView that owns its gift lines and a CommonAdapter over that list. Each line shows the
 * sender's name in colour, then the content, plus a picture only when the line has one.
 * addGiftInfoMsg appends a line and scrolls to it, and setLiveModel clears the list when the room
 * id changes.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;
import com.quararen.imageloader.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift lines, apart from the chat: sender, what was given and the gift picture, newest
 * at the bottom. Entering another room starts an empty list.
 */
public class GiftInfoChatLineView extends RecyclerView {
    private final List<GiftInfoMsgModel> lines = new ArrayList<>();
    private final CommonAdapter<GiftInfoMsgModel> adapter;
    private LiveModel liveModel;

    public GiftInfoChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<GiftInfoMsgModel>(context, R.layout.item_gift_info_line, lines) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, GiftInfoMsgModel line, int position) {
                TextView text = holder.getView(R.id.tvGiftInfoLine);
                // The name and the content are both HTML-escaped before they are joined into
                // markup, so angle brackets in them show as plain text. A null field shows as the
                // word "null" through String.valueOf.
                text.setText(Html.fromHtml("<font color='#FFD200'>" + TextUtils.htmlEncode(String.valueOf(line.nickname))
                        + "</font> " + TextUtils.htmlEncode(String.valueOf(line.content))));
                ImageView img = holder.getView(R.id.ivGiftInfoLine);
                // Visibility is set on every bind because holders are recycled; a line without a
                // picture hides the view and skips loading.
                holder.setVisible(R.id.ivGiftInfoLine, !TextUtils.isEmpty(line.img));
                if (!TextUtils.isEmpty(line.img)) {
                    ImageLoader.with(getContext()).load(line.img).into(img);
                }
            }
        };
        setAdapter(adapter);
    }

    public void setLiveModel(LiveModel liveModel) {
        // The list is cleared only when both the old and the new model are non-null and their room
        // ids differ. The first model, a null, or the same room keeps the lines.
        if (this.liveModel != null && liveModel != null && !TextUtils.equals(this.liveModel.getAvRoomId(), liveModel.getAvRoomId())) {
            cleanList();
        }
        this.liveModel = liveModel;
    }

    public void addGiftInfoMsg(GiftInfoMsgModel line) {
        lines.add(line);
        adapter.notifyItemInserted(lines.size() - 1);
        scrollToPosition(lines.size() - 1);
    }

    public void cleanList() {
        lines.clear();
        adapter.notifyDataSetChanged();
    }
}
