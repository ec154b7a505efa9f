/*
 * Lets the user view and rename their fan chat name within a monthly change limit. setViewData
 * asks ChatFansViewModel for the current name and counts, and the name observer shows them. Typing
 * in the edit box previews legal names in the title text. Save checks the typed name again before
 * calling updateFansName, and the update observer shows the result and raises the displayed count
 * locally.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.FansChatNameModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.utils.Utility;

@NBSInstrumented
public class FansChatManageFragment extends BaseFragment<ChatFansViewModel> implements View.OnClickListener {

    private TextView tvFansChatName, tvModifyTime;
    private Button btnSave;
    private ImageView ivBack;
    private EditText etFansChatName;
    /**
     * Latest trimmed input, updated on every keystroke even when illegal; it stays empty until the
     * user types, and save treats empty as no input.
     */
    private String chatNameStr = "";
    /**
     * Both counts come from the server; after a successful save num is raised locally.
     */
    private int num;   //改变的名称次数
    private int allNum; //总次数

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_fans_chat_manage;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView(@Nullable View rootView) {
        tvFansChatName = rootView.findViewById(R.id.tvFansChatName);
        ivBack = rootView.findViewById(com.galmeto.R.id.ivBack);
        tvModifyTime = rootView.findViewById(R.id.tvModifyTime);
        btnSave = rootView.findViewById(jalvario.shipin.app.R.id.btnSave);
        etFansChatName = rootView.findViewById(R.id.etFansChatName);
        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        etFansChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview follows only legal input, so an over-long name leaves the last legal
                // preview on screen while chatNameStr keeps the illegal text for save to reject.
                chatNameStr = s.toString().trim();
                if (isLegalStr(chatNameStr)) {
                    tvFansChatName.setText(chatNameStr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * 不能超过3个中文
     * 或者5个英文字母
     */
    private boolean isLegalStr(String content) {
        // Length is counted in chars, e.g. "abcde" passes the English branch, while "abcdef" fails
        // both branches, shows the toast and returns false; every failing call shows that toast.
        if (Utility.isChinese(content) && content.length() <= 3) {
            return true;
        }
        if (Utility.isEnglish(content) && content.length() <= 5) {
            return true;
        }
        ToastUtil.show(getContext(), "只允许使用3个中文或5个英文字母");
        return false;
    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {
        // Requests the current name and change counts for the name observer.
        viewModel.fansNameManagement();
    }

    @Override
    protected void observeLiveData() {
        viewModel.getFansChatNameLiveData().observe(this, new Observer<CommonParseModel<FansChatNameModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatNameModel> model) {
                // Only a non-null code-200 response updates the name and counts.
                if (model != null && model.code == 200) {
                    tvFansChatName.setText(model.data.getFans_name());
                    num = model.data.getNum();
                    allNum = model.data.getAllNum();
                    // Shows used over allowed changes, e.g. num 1 and allNum 3 give "1/3".
                    tvModifyTime.setText(String.format("本月修改次数%s/%s", num, allNum));
                }
            }
        });
        viewModel.getUpdateChatNameLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> model) {
                // Success shows a toast and raises the count; any other code shows the server's
                // message.
                if (model.code == 200) {
                    ToastUtil.show(getContext(), "修改成功");
                    // The used count is advanced by one from the current count without reloading
                    // from the server.
                    tvModifyTime.setText(String.format("本月修改次数%s/%s", ++num, allNum));
                } else {
                    ToastUtil.show(getContext(), model.message);
                }
            }
        });
        // Messages the view model posts as plain strings are shown as toasts.
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.show(getContext(), s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Any view other than save goes on to the back check, which closes the host activity; save
        // needs non-empty legal input, and short-circuit evaluation skips isLegalStr when the
        // input is empty.
        if (id != jalvario.shipin.app.R.id.btnSave) {
            if (id == com.galmeto.R.id.ivBack) {
                getActivity().finish();
            }
        } else if (!TextUtils.isEmpty(chatNameStr) && isLegalStr(chatNameStr)) {
            viewModel.updateFansName(chatNameStr);
        } else {
            // Reached for empty input or an illegal name; for an illegal name isLegalStr has
            // already shown its own toast before this one.
            ToastUtil.show(getContext(), "请输入3个中文或5个英文字母");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
