/*
 * initViewData finds the balance label, wires the send button, and asks GiftManager to load the
 * gift list; once loaded, it adds a CommonPrivateGiftFragment into fl_private_gifts unless one is
 * already there. It then calls refresh, which asks SendGiftVm for the user's info and writes the
 * money into the label through a LifeCircleCallBack tied to this fragment's lifecycle. send builds
 * a one-user receiver list from the chatId argument and has SendGiftVm send one gift. The balance
 * label and the registered OnSendSuccess are updated only from onSendSuccess; the other outcome
 * callbacks are empty.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrinor.vmannotation.vm;
import com.galmeto.base.bean.user.UserInfoModel;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.BaseFragment;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.balance.DiamondsBean;
import com.quararen.gift.GiftManager;
import com.quararen.gift.R;
import com.quararen.gift.SendGiftVm;
import com.quararen.gift.listener.OnSendGiftListener;

import java.util.Collections;

import kotlin.Unit;

/**
 * The gift panel of a private chat with user chatId: the private tab's gifts (type 2) and the
 * diamonds; a picked gift is sent to chatId once through the same send path as the voice room's
 * (SendGiftVm, which shows a refusal), and the chat is told what was sent.
 */
public class PrivateGiftFragment extends BaseFragment {
    /**
     * This is both the tab whose picked gift is sent and the type posted to the server.
     */
    private static final int GIFT_TYPE = 2;

    public interface OnSendSuccess {
        void onSendSuccess(GiftItemBean gift);

        void onSendFailed(String msg);
    }

    /**
     * Assigned nowhere in this class; refresh returns early while it is null.
     */
    @vm
    SendGiftVm sendGiftVm;
    private OnSendSuccess onSendSuccess;
    private TextView moneyText;

    /**
     * The chat partner's id travels in the arguments, so it survives the fragment being recreated,
     * and send parses it as an int.
     */
    public static PrivateGiftFragment newInstance(String chatId) {
        PrivateGiftFragment fragment = new PrivateGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnSendSuccess(OnSendSuccess onSendSuccess) {
        this.onSendSuccess = onSendSuccess;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_fragment_private;
    }

    @Override
    public void initViewData() {
        moneyText = requireView().findViewById(R.id.tv_private_money);
        requireView().findViewById(R.id.tv_private_send).setOnClickListener(v -> send());
        GiftManager.getInstance().loadGiftList(requireContext(), () -> {
            // Skips the add once the fragment is no longer attached; the lookup keeps a repeated
            // callback or a restored child from adding a second gift grid.
            if (isAdded() && getChildFragmentManager().findFragmentById(R.id.fl_private_gifts) == null) {
                getChildFragmentManager().beginTransaction().add(R.id.fl_private_gifts, CommonPrivateGiftFragment.newInstance()).commit();
            }
        });
        refresh();
    }

    /** Reloads the diamonds when the panel is shown (before its view exists there is nothing to show). */
    public void refresh() {
        if (sendGiftVm == null) {
            return;
        }
        sendGiftVm.requestMaiweiInfo(new LifeCircleCallBack<>(getLifecycle(), info -> {
            // The money is followed by the diamond unit, so 120 shows as "120钻石".
            moneyText.setText(info.getMoney() + "钻石");
            return Unit.INSTANCE;
        }));
    }

    private void send() {
        UserInfo peer = new UserInfo();
        // The chat id must be a decimal integer string; parseInt throws on null or on any other
        // text.
        peer.setUser_id(Integer.parseInt(requireArguments().getString("chatId")));
        // SendGiftVm sends only to users whose selected flag is set, so the lone peer must be
        // marked.
        peer.setSelected(true);
        // Count 1 rather than -1, so exactly one gift goes; with no gift picked in tab 2,
        // SendGiftVm shows a toast and no callback runs.
        sendGiftVm.sendGift(GIFT_TYPE, 1, Collections.singletonList(peer), new OnSendGiftListener() {
            @Override
            public void onSendSuccess(DiamondsBean diamondsBean, GiftItemBean giftItemBean, int num, String giftName, String preUrl, UserInfoModel userInfoModel) {
                // Type 2 falls into SendGiftVm's default branch, so this is the only outcome
                // callback that does anything here.
                moneyText.setText(diamondsBean.getBalance() + "钻石");
                // A new bean is built instead of passing GiftManager's picked one, so the chat
                // sees number set to the count sent (1) rather than the picked bean's own number.
                GiftItemBean sent = new GiftItemBean();
                sent.id = giftItemBean.id;
                sent.name = giftName;
                sent.img = preUrl;
                sent.price = giftItemBean.price;
                sent.number = num;
                if (onSendSuccess != null) {
                    onSendSuccess.onSendSuccess(sent);
                }
            }

            @Override
            public void onPackGiftSent(int num, GiftItemBean giftItemBean, DiamondsBean diamondsBean) {
            }

            @Override
            public void onChestOpened(OpenChestGiftBean openChestGiftBean, GiftItemBean giftItemBean) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onBalanceRefresh(DiamondsBean diamondsBean) {
            }

            @Override
            public void onBalanceChanged(DiamondsBean diamondsBean) {
            }

            @Override
            public void onGuardGiftSent(int num, DiamondsBean diamondsBean) {
            }
        });
    }
}
