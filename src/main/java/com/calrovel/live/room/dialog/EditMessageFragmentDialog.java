/*
 * Builds, checks and sends what the user types in the room. setData must be called before a send,
 * as liveModel, enterModel and roomInfoModel are read then. send checks for empty text and a mute,
 * then either sends a chat line through ImEngine or buys a danmaku. Buying is asynchronous: the
 * text waits in danmuText until getBuyDanmakuLiveData posts, and then sendDanmu sends it. Either
 * path ends in sent(), which clears the input and dismisses the dialog. The room gets the new line
 * and all messages through OnEditContentListern.
 */
package com.calrovel.live.room.dialog;

import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.imengine.ImEngine;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's chat input. A line goes to the room's IM group (260) and is shown at once in the own
 * chat list; with a user to @ (from the user card) it names them, and as a whisper (the card's
 * "whisper" type, where whispering is allowed) only they and the sender see it.
 * With the danmaku switch on, the line is bought as a danmaku (the barrage prop), sent to the group
 * (258) and flown over the own room. A muted viewer can't send.
 */
public class EditMessageFragmentDialog extends BaseDialogFragment {
    private OnEditContentListern onEditContentListern;
    private LiveRoomViewModel viewModel;
    private LiveModel liveModel;
    /**
     * When true, send refuses every message.
     */
    private boolean isNoWords;
    /** The user to @, or null. */
    private UinfoModel atUser;
    /**
     * enterModel and roomInfoModel go into every chat message, and enterModel's fans data supplies
     * the echo's speak_type.
     */
    private NewEnterModel enterModel;
    private RoomInfoModel roomInfoModel;
    /** The text of the danmaku being bought. */
    private String danmuText;

    public interface OnEditContentListern {
        void buildMyMsg(ChatLineModel chatLineModel, String mensgitStr);

        void buildDanmaku(DanmakuEntity danmakuEntity);

        void showEditToast(String message);
    }

    public void setOnEditContentListern(OnEditContentListern onEditContentListern) {
        this.onEditContentListern = onEditContentListern;
    }

    /**
     * Sets the room's current state; liveModel must not be null once the user sends.
     */
    public void setData(LiveModel liveModel, boolean isNoWords, UinfoModel atUser, NewEnterModel enterModel, RoomInfoModel roomInfoModel) {
        this.liveModel = liveModel;
        this.isNoWords = isNoWords;
        this.atUser = atUser;
        this.enterModel = enterModel;
        this.roomInfoModel = roomInfoModel;
    }

    /** Drops the user to @ (and the whisper), as when the room changes. */
    public void reSetWhisper() {
        // showHint uses requireView, so it only runs once the view exists; otherwise init shows
        // the hint later.
        atUser = null;
        if (getView() != null) {
            showHint();
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_edit_message;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The view model is scoped to this dialog and built from its arguments.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(LiveRoomViewModel.class);
        viewModel.getShowToastLiveData().observe(this, this::toast);
        // The posted value isn't read; every post sends whatever text is stored in danmuText.
        viewModel.getBuyDanmakuLiveData().observe(this, bought -> sendDanmu(danmuText));
    }

    @Override
    public void init() {
        showHint();
        EditText input = requireView().findViewById(R.id.etMessage);
        CheckBox danmu = requireView().findViewById(R.id.cbDanmu);
        // The hint follows the danmaku switch.
        danmu.setOnCheckedChangeListener((button, checked) -> showHint());
        requireView().findViewById(R.id.btnSend).setOnClickListener(v -> send());
        // The keyboard's send action sends too; other actions keep their default handling.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        input.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }

    private void showHint() {
        EditText input = requireView().findViewById(R.id.etMessage);
        if (((CheckBox) requireView().findViewById(R.id.cbDanmu)).isChecked()) {
            // The price is shown only once App.barrageCoin is set.
            input.setHint(App.barrageCoin == null ? "发送弹幕" : "弹幕 " + App.barrageCoin + "金币/条");
        } else {
            // The hint shows one of three forms: a plain hint with no target, "whisper to name"
            // for a whisper, and "@name" otherwise.
            input.setHint(atUser == null ? "说点什么..." : isWhisper() ? "悄悄对" + atUser.getNickname() + "说" : "@" + atUser.getNickname());
        }
    }

    private void send() {
        EditText input = requireView().findViewById(R.id.etMessage);
        String text = input.getText().toString().trim();
        // Checked on trimmed text, so spaces alone aren't sent.
        if (text.isEmpty()) {
            toast("请输入内容");
            return;
        }
        // Empty text is reported before the mute.
        if (isNoWords) {
            toast("您已被禁言了");
            return;
        }
        if (((CheckBox) requireView().findViewById(R.id.cbDanmu)).isChecked()) {
            // Kept for the buy reply, which arrives later and sends this text.
            danmuText = text;
            // The danmaku is bought from the host, with the item "barrage".
            viewModel.buyDanmaku(liveModel.getHost().getUid(), "barrage", text);
        } else {
            sendChat(text);
        }
    }

    private void sendChat(String text) {
        boolean whisper = isWhisper();
        // A whisper gives whisperCmd "1", the target's showId, sendToName set to the nickname and
        // an empty atString. A plain @ gives "0", an empty id, sendToName " " and atString set to
        // the nickname. With no target, all but whisperCmd are empty or " ".
        String atName = atUser == null ? "" : atUser.getNickname();
        String whisperCmd = whisper ? "1" : "0";
        String whisperToId = whisper ? atUser.getShowId() : "";
        String sendToName = whisper ? atName : " ";
        String atString = whisper ? "" : atName;
        ImEngine.getInstance().sendMessage(liveModel.getChatRoomId(), text, whisperCmd, whisperToId, sendToName, atString, enterModel, roomInfoModel, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // The own echo is built only after the IM send succeeds, as type 260.
                ChatLineModel line = new ChatLineModel().setMyMsgModel(260, text);
                // The echo's msg JSON is parsed, given the same whisper and @ fields as the sent
                // message, then written back.
                MsgModel msg = JsonUtil.getInstance().fromJson(line.msg, MsgModel.class);
                msg.whisper_cmd = whisperCmd;
                msg.whisperToId = whisperToId;
                msg.sendToName = sendToName;
                msg.atString = atString;
                line.msg = JsonUtil.getInstance().toJson(msg);
                if (enterModel != null && enterModel.getFans() != null) {
                    line.speak_type = enterModel.getFans().getSpeak_type();
                }
                // The input clears and closes before the room gets the echo.
                sent();
                if (onEditContentListern != null) {
                    onEditContentListern.buildMyMsg(line, "");
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the dialog stays open with its text, and the error is shown.
                toast(desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private boolean isWhisper() {
        // All three must hold; a "whisper" target that can't be whispered to becomes a plain @.
        return atUser != null && "whisper".equals(atUser.getType()) && atUser.isCanWisper();
    }

    /** The bought danmaku goes to the room's group and over the own room. */
    private void sendDanmu(String text) {
        UserInfoModel me = UserInfoManager.INSTANCE.getUserInfo();
        DanmakuEntity entity = new DanmakuEntity();
        entity.setType(0);
        entity.setUserId(UserInfoManager.INSTANCE.getUserIdtoString());
        entity.setNickName(me.getNickname());
        entity.setHeadPic(me.getAvatar());
        entity.setLevel(String.valueOf(me.getLevel()));
        entity.setMsg(text);
        JSONObject param = new JSONObject();
        try {
            // The group's danmaku payload reuses the level string already set on the entity.
            param.put("nickName", me.getNickname()).put("headPic", me.getAvatar()).put("vipLevel", me.getVip_level())
                    .put("msg", text).put("level", entity.level);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, which aborts the send.
            throw new IllegalStateException(e);
        }
        // No callback is given, so the room shows the danmaku and the input closes without waiting
        // for the send result.
        ImEngine.getInstance().sendDanmu(liveModel.getChatRoomId(), param.toString(), null);
        sent();
        if (onEditContentListern != null) {
            onEditContentListern.buildDanmaku(entity);
        }
    }

    /** The room shows the input's messages. */
    private void toast(String message) {
        if (onEditContentListern != null) {
            onEditContentListern.showEditToast(message);
        }
    }

    private void sent() {
        // After the dialog is gone getView() is null, and nothing is cleared.
        if (getView() != null) {
            ((EditText) getView().findViewById(R.id.etMessage)).setText("");
            dismiss();
        }
    }
}
