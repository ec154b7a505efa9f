package com.calrovel.live.room.dialog;

import com.calrovel.live.R;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * The room's chat input.
 */
public class EditMessageFragmentDialog extends BaseDialogFragment {
    private OnEditContentListern onEditContentListern;

    public interface OnEditContentListern {
        void buildMyMsg(ChatLineModel chatLineModel, String mensgitStr);

        void buildDanmaku(DanmakuEntity danmakuEntity);

        void showEditToast(String message);
    }

    public void setOnEditContentListern(OnEditContentListern onEditContentListern) {
        this.onEditContentListern = onEditContentListern;
    }

    public void setData(LiveModel liveModel, boolean isNoWords, UinfoModel atUser, NewEnterModel enterModel, RoomInfoModel roomInfoModel) {
    }

    public void reSetWhisper() {
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pk_race_tips;
    }

    @Override
    public void init() {
    }
}
