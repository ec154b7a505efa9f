package com.quararen.gift.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quararen.base.been.GiftItemBean;

/**
 * The gift panel of a private chat with user chatId (the gift module's, not in this build yet):
 * here only its entry points, an empty panel that sends nothing.
 */
public class PrivateGiftFragment extends Fragment {

    public interface OnSendSuccess {
        void onSendSuccess(GiftItemBean gift);

        void onSendFailed(String msg);
    }

    private OnSendSuccess onSendSuccess;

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

    /** Reloads the panel when it is shown. */
    public void refresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
