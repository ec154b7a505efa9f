/*
 * Shows a bottom-anchored horizontal strip of live-room tool buttons and sends each tap to an
 * OnClickToolsListener callback. setType picks the item set. When the flag is false the strip has
 * two items, share and link mic. When it is true the strip has six. init reads the flag once,
 * builds the list, binds it through the inner ToolsAdapter, and maps the tapped item's label back
 * to one listener method. onStart then stretches the window to full width at the bottom of the
 * screen with no background dim.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.model.ToolsModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AnchorToolsDialog extends BaseDialogFragment implements View.OnClickListener {
    private ToolsAdapter adapter;
    private OnClickToolsListener mOnClickToolsListener;
    private RecyclerView toolsRecycler;
    /**
     * Read only in init, so it must be set through setType before the view is built; the default
     * false gives the two-item set.
     */
    private boolean isLiver;

    @Override
    public void init() {
        toolsRecycler = getView().findViewById(R.id.toolsRecycler);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolsRecycler.setLayoutManager(manager);
        List<ToolsModel> mDatas = new ArrayList<>();
        // The item order here fixes the tap positions. For example, with the flag true, position 2
        // is the share item.
        if (!isLiver){
            mDatas.add(new ToolsModel("分享", R.drawable.selector_tools_share));
            mDatas.add(new ToolsModel("连麦", R.drawable.studio_btn_mai_n));
        }else {
            mDatas.add(new ToolsModel("音乐库", R.drawable.selector_tools_music));
            mDatas.add(new ToolsModel("调音台", R.drawable.selector_tools_mixer));
            mDatas.add(new ToolsModel("分享", R.drawable.selector_tools_share));
            mDatas.add(new ToolsModel("截图", R.drawable.selector_tools_screenshot));
            mDatas.add(new ToolsModel("翻转", R.drawable.selector_tools_flip));
            mDatas.add(new ToolsModel("切换摄像头", R.drawable.selector_tools_switch));
        }

        // The adapter gets the same mDatas list that the click handler indexes, so a tapped
        // position always resolves to the item drawn there.
        adapter = new ToolsAdapter(getContext(), R.layout.item_tools_list_dialog, mDatas);
        toolsRecycler.setAdapter(adapter);

        //点击事件
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mDatas directly. If the list were changed after binding, a tap
                // could resolve to the wrong item.
                ToolsModel bean = mDatas.get(position);
                String tools = bean.getTools();
                // Dispatch goes by label text, so each string must match the one added above
                // exactly. A label with no branch here does nothing when tapped.
                if (tools.equals("分享")) {
                    // The listener is called without a null check, so setOnClickToolsListern must
                    // be called before the user can tap.
                    mOnClickToolsListener.clickShare();
                } else if (tools.equals("截图")) {
                    // The tool strip itself is passed as the view for the screenshot callback.
                    mOnClickToolsListener.clickScreenshots(toolsRecycler);
                } else if (tools.equals("翻转")) {
                    mOnClickToolsListener.clickMirror();
                } else if (tools.equals("切换摄像头")) {
                    mOnClickToolsListener.clickCamrea();
                } else if (tools.equals("连麦")) {
                    mOnClickToolsListener.clickLinkMic();
                } else if (tools.equals("调音台")) {
                    mOnClickToolsListener.clickTuning();
                } else if (tools.equals("音乐库")) {
                    mOnClickToolsListener.clickMusic();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they trigger no tool.
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_anchor_tools;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of 0 keeps the live content behind the strip fully visible.
        attr.dimAmount=0.0f;
        window.setAttributes(attr);
    }

    /**
     * Has one callback per tool label. Only clickScreenshots receives a view, the tool strip.
     */
    public interface OnClickToolsListener {
        void clickCamrea();

        void clickScreenshots(View view);

        void clickMirror();

        void clickShare();

        void clickLinkMic();

        void clickTuning();

        void clickMusic();
    }

    public void setOnClickToolsListern(OnClickToolsListener onClickToolsListern) {
        this.mOnClickToolsListener = onClickToolsListern;
    }

    /**
     * Binds each ToolsModel to one row of item_tools_list_dialog, setting the icon from its
     * drawable id and the label from its tools text.
     */
    class ToolsAdapter extends CommonAdapter<ToolsModel> {

        public ToolsAdapter(Context context, int layoutId, List<ToolsModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ToolsModel bean, int position) {
            holder.setImageResource(R.id.ivToolsIcon, bean.getToolsDrawable());
            holder.setText(R.id.tvToolsName, bean.getTools());
        }
    }

    /**
     * Must be called before the dialog is shown, because init reads the flag only once.
     */
    public void setType(boolean isLiver) {
        this.isLiver=isLiver;
    }
}
