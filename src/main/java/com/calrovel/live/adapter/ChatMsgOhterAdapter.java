/*
 * Binds live-room chat lines to rows of a RecyclerView list, choosing for each line between a rich
 * text line, a short tips row with an icon, and an announcement text. convert reads the
 * ChatLineModel, parses its msg JSON into a MsgModel, and branches on userAction. Text lines go
 * through setMessage, which builds an HTML string of badge images plus coloured name and message.
 * It parses that string with a GlideImageGeter, and setHtmlImg then swaps the placeholder image
 * spans for local spans. The fields chatImage, userId, is_viceAgent and toUidStr are overwritten
 * on every bind. setMessage reads chatImage, so convert must set it for the current line before
 * calling setMessage.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.CustomImageSpan;
import com.calrovel.live.utils.DrawableUtility;
import com.quararen.base.utils.GlideImageGeter;
import com.calrovel.live.view.RichText;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.widget.RankLevelView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are recycled, so every branch of convert sets the visibility of the text line, the tips
 * row and the announcement again, except the paths that return early.
 */
public class ChatMsgOhterAdapter extends CommonAdapter<ChatLineModel> {

    private boolean is_viceAgent;

    /**
     * Handed to every GlideImageGeter this adapter creates; these are the same key strings
     * setHtmlImg searches for in image sources to pick a replacement span.
     */
    private List<String> tempImgKeys = new ArrayList<>();
    private final static String URLKEY_LEVEL = "tem_level";
    /**
     * vipLevel "1" to "5" produce sources icon_vip_1.png to icon_vip_5.png, which setHtmlImg
     * replaces with the vip_img_small_1 to vip_img_small_5 drawables.
     */
    private final static String URLKEY_VIP_1 = "icon_vip_1";
    private final static String URLKEY_VIP_2 = "icon_vip_2";
    private final static String URLKEY_VIP_3 = "icon_vip_3";
    private final static String URLKEY_VIP_4 = "icon_vip_4";
    private final static String URLKEY_VIP_5 = "icon_vip_5";
    /**
     * One value shared by all rows: it is set at the end of each convert and set again inside the
     * text click listener just before onClickImage, so it holds the uid from the most recent bind
     * or click.
     */
    private String toUidStr;
    private String userId;
    /**
     * Medal image URL for the line being bound; convert sets it from model.medalImg, or clears it
     * for special 278 lines, before setMessage appends it as a badge.
     */
    private String chatImage;
    private AdapterCallBack callBack;
    /**
     * When true, rows with userAction 261 show the ivWelcome button.
     */
    private boolean isLiver = false;

    /**
     * datas is a raw List but is bound as ChatLineModel items. The six placeholder keys are
     * registered once here and shared by every getter built later.
     */
    public ChatMsgOhterAdapter(Context context, int layoutId, List datas, boolean isLiver, AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
        tempImgKeys.add(URLKEY_LEVEL);
        tempImgKeys.add(URLKEY_VIP_1);
        tempImgKeys.add(URLKEY_VIP_2);
        tempImgKeys.add(URLKEY_VIP_3);
        tempImgKeys.add(URLKEY_VIP_4);
        tempImgKeys.add(URLKEY_VIP_5);
        this.isLiver = isLiver;
    }


    /**
     * The view is inflated but never attached to a window, so it must be measured and laid out by
     * hand before it has a size to draw. (1 << 30) - 1 is the largest size the 30 size bits of a
     * MeasureSpec can hold, so AT_MOST lets the view take its natural wrap size. The bitmap
     * returned is the view's own drawing cache.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Renders the charm and fans badge layout into one bitmap span. The rank view is set only when
     * both levels are non-empty, and the numerically larger one wins. For example, "12" and "5"
     * call setLevel("12"), while "3" and "7", or equal values, call setCharmLevel with
     * charmLevel2. Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private CustomImageSpan getTreasureImg(String charmLevel1, String charmLevel2, int fansLevel, String fansName) {

        View charmView = LayoutInflater.from(mContext).inflate(R.layout.layout_charm_view, null, false);
        RankLevelView rankView = charmView.findViewById(R.id.rankView);
        TextView tvFansLevel = charmView.findViewById(R.id.tvFansLevel);
        if (!(TextUtils.isEmpty(charmLevel1) || TextUtils.isEmpty(charmLevel2))) {
            if ((Integer.parseInt(charmLevel1) > Integer.parseInt(charmLevel2))) {
                rankView.setLevel(charmLevel1);
            } else rankView.setCharmLevel(charmLevel2);
        }

        // A fansLevel of 0 hides the fans tag. Any other value picks its background through
        // DrawableUtility.getFansLevel and shows fansName.
        if (fansLevel != 0) {
            tvFansLevel.setVisibility(View.VISIBLE);
            tvFansLevel.setBackgroundResource(DrawableUtility.getFansLevel(fansLevel));
            tvFansLevel.setText(fansName);
        } else {
            tvFansLevel.setVisibility(View.GONE);
        }
        Bitmap bmp = convertViewToBitmap(charmView);
        CustomImageSpan img1 = new CustomImageSpan(mContext, bmp, CustomImageSpan.ALIGN_FONTCENTER);
        return img1;
    }

    /**
     * Used for special lines. msg is not escaped, so any markup it carries is rendered as HTML.
     * setHtmlImg is not applied, so images stay as the spans the getter produced.
     */
    private void setEasyMessage(TextView textView, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#ffffff'>");
        builder.append(msg);
        builder.append("</font>");
        String html = builder.toString();
        Spanned spanned = Html.fromHtml(html, new GlideImageGeter(mContext, textView, 16, tempImgKeys), null);
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        textView.setText(spannable);
    }


    /**
     * getSpans returns a fixed array, so the spans added inside the loop are not visited again.
     * For each image span, the replacement is set over the same start and end range, and then the
     * original span is removed.
     */
    private void setHtmlImg(SpannableStringBuilder spannable, CustomImageSpan treasureImg) {
        int length0 = spannable.length();
        ImageSpan[] spans = spannable.getSpans(0, length0, ImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            ImageSpan span = spans[i];

            Drawable drawable = span.getDrawable();
            // Built for every span but used only in the final else branch, where it wraps the
            // drawable the getter already supplied.
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Clickable spans over the image range are removed so tapping the badge does not
            // trigger them.
            ClickableSpan[] speanList = spannable.getSpans(start, end, ClickableSpan.class);
            if (null != speanList && speanList.length != 0) {
                for (ClickableSpan v : speanList) {
                    spannable.removeSpan(v);
                }
            }
            // Sources are matched by substring, and the level key is checked first. Only one
            // tem_level image is appended per line, so the single treasureImg instance is attached
            // at most once.
            if (span.getSource().contains(URLKEY_LEVEL)) {
                spannable.setSpan(treasureImg, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_1)) {
                CustomImageSpan img = new CustomImageSpan(mContext, R.drawable.vip_img_small_1, CustomImageSpan.ALIGN_FONTCENTER);
                spannable.setSpan(img, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_2)) {
                CustomImageSpan img = new CustomImageSpan(mContext, R.drawable.vip_img_small_2, CustomImageSpan.ALIGN_FONTCENTER);
                spannable.setSpan(img, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_3)) {
                CustomImageSpan img = new CustomImageSpan(mContext, R.drawable.vip_img_small_3, CustomImageSpan.ALIGN_FONTCENTER);
                spannable.setSpan(img, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_4)) {
                CustomImageSpan img = new CustomImageSpan(mContext, R.drawable.vip_img_small_4, CustomImageSpan.ALIGN_FONTCENTER);
                spannable.setSpan(img, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_5)) {
                CustomImageSpan img = new CustomImageSpan(mContext, R.drawable.vip_img_small_5, CustomImageSpan.ALIGN_FONTCENTER);
                spannable.setSpan(img, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.removeSpan(span);
        }
    }


    /**
     * Null passes through unchanged. Otherwise TextUtils.htmlEncode turns characters such as < and
     * & into entities, so "a<b" becomes "a&lt;b" and is not parsed as a tag.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Badges are appended in a fixed order: tourist, upstart, new, top 1 to 4, goddess, VIP and
     * level, potential, medal, PK top 3, PK user. Every badge except the tourist flag requires a
     * userAction other than 0. Callers pass 0 for whispers, so whispers show at most the tourist
     * flag. The name and message colours then depend on userAction.
     */
    private void setMessage(TextView textView, ViewHolder holder, String nickName, String charmLevel1, String charmLevel2, String msg, String vipLevel, int topnum, int isPotential, int userAction, boolean isnewviplabel, int isgoddesslabel, int fanslevel, String fansName, int newLabel, int topPK, int topPK_user, int isTourist) {
        // Name and message are escaped before being embedded, so their text cannot add tags to the
        // HTML built here.
        nickName = escapeHtml(nickName);
        msg = escapeHtml(msg);
        StringBuilder builder = new StringBuilder();

        // Checked before the userAction gate, so this flag can appear on whispers too.
        if (isTourist == 1){//游客
            builder.append("<img src='file:///android_asset/chatting_tourists_flag.png'> ");
        }

        if (userAction != 0) {
            if (isnewviplabel) {
                builder.append("<img src='file:///android_asset/level/grade_img_upstart_n.png'>  ");
            }
        }
        if (userAction != 0) {
            if (newLabel == 1) {
                builder.append("<img src='file:///android_asset/level/label_img_new_n.png'>  ");
            }
        }
        if (userAction != 0) {
            switch (topnum) {
                case 1:
                    builder.append("<img src='file:///android_asset/level/grade_img_top1.png'>  ");
                    break;
                case 2:
                    builder.append("<img src='file:///android_asset/level/grade_img_top2.png'>  ");
                    break;
                case 3:
                    builder.append("<img src='file:///android_asset/level/grade_img_top3.png'>  ");
                    break;
                case 4:
                    builder.append("<img src='file:///android_asset/level/grade_img_top4.png'>  ");
                    break;

            }
        }
//        女神标识
        if (userAction != 0) {
            if (isgoddesslabel == 1) {
                builder.append("<img src='file:///android_asset/level/goddess_icon.png'>  ");
            }
        }
        if (userAction != 0) {
            // The level placeholder is appended whenever vipLevel is non-null, even when the value
            // is outside "1" to "5" and gets no VIP icon. With a null vipLevel, the charm and fans
            // bitmap never appears.
            if (vipLevel != null) {
                String src = vipLevel.equals("1") ? "<img src='file:///icon_vip_1.png'>   " :
                        vipLevel.equals("2") ? "<img src='file:///icon_vip_2.png'>   " :
                                vipLevel.equals("3") ? "<img src='file:///icon_vip_3.png'>   " :
                                        vipLevel.equals("4") ? "<img src='file:///icon_vip_4.png'>   " :
                                                vipLevel.equals("5") ? "<img src='file:///icon_vip_5.png'>   " : "";
                builder.append(src);
                builder.append("<img src='file:///" + URLKEY_LEVEL + ".png'>");
            }
            if (isPotential == 1) {
                builder.append("<img src='file:///android_asset/level/77777.png'>  ");
            }
            // The medal URL is inserted unquoted as the src; setHtmlImg handles it in the non-key
            // branch.
            if (!TextUtils.isEmpty(chatImage)){
                String src = "<img src=" + chatImage + ">  ";
                builder.append(src);
            }
        }
//        pk虐神榜标识
        if (userAction != 0) {
            switch (topPK) {
                case 1://虐神榜标识
                    builder.append("<img src='file:///android_asset/level/pk_top1_img_n.png'>  ");
                    break;
                case 2:
                    builder.append("<img src='file:///android_asset/level/pk_top2_img_n.png'>  ");
                    break;
                case 3:
                    builder.append("<img src='file:///android_asset/level/pk_top3_img_n.png'>  ");
                    break;
            }
        }
//        pk虐场标识
        if (userAction != 0) {
            switch (topPK_user) {
                case 1:
                    builder.append("<img src='file:///android_asset/level/pk_user_img_n.png'>  ");
                    break;
            }
        }

        // A 278 line is prefixed with the welcome word "欢迎" before the name.
        if (userAction == 278) {//欢迎来了
            builder.append("<font color='#FFFFFF'>");
            builder.append("欢迎");
            builder.append("</font>");
        }
        // Whisper template. The tag is set by convert: 0 means the current user sent the whisper
        // and nickName is the recipient; any other value means the current user received it. With
        // a null tag, a 0 action falls through to the final else branch and only the name is
        // shown.
        if (userAction == 0 && holder.getView(R.id.tv_content_msg_img).getTag() != null) {//悄悄话
            if ((int) holder.getView(R.id.tv_content_msg_img).getTag() == 0) {
                builder.append("<font color='#FFFFFF'>");
                builder.append("你悄悄对");
                builder.append("</font>");
                builder.append("<font color='#FFFFFF'>");
                builder.append(" " + nickName + " ");
                builder.append("</font>");
                builder.append("<font color='#FFFFFF'>");
                builder.append("说: ");
                builder.append("</font>");
            } else {
                builder.append("<font color='#FFFFFF'>");
                builder.append(nickName + " ");
                builder.append("</font>");
                builder.append("<font color='#FFFFFF'>");
                builder.append("悄悄对你说: ");
                builder.append("</font>");
            }

        } else if (userAction == 1) {
            builder.append("<font color='#FFE500'>");
            builder.append(nickName);
            builder.append("</font> ");
        } else if (userAction == 262) {
            builder.append("<font color='#FFCFB6'>");
            builder.append(nickName);
            builder.append("</font> ");
        } else if (userAction == 261) {
            if (msg.contains("真爱粉")) {
                builder.append("<font color='#FF5B91'>");
                builder.append(nickName);
                builder.append("</font> ");
            } else {
                builder.append("<font color='#FFEB8E'>");
                builder.append(nickName);
                builder.append("</font> ");
            }
        } else {
            if (nickName != null) {
                builder.append("<font color='#FFEB8E'>");
                builder.append(nickName);
                builder.append("</font> ");
            }

        }
        // Message colour follows the same 262 and 261 rules; every other action uses light grey.
        if (userAction == 262) {
            builder.append("<font color='#FFCFB6'>");
            builder.append(msg);
            builder.append("</font>");
        } else if (userAction == 261) {
            if (msg.contains("真爱粉")) {
                builder.append("<font color='#FF5B91'>");
                builder.append(msg);
                builder.append("</font>");
            } else {
                builder.append("<font color='#ffffff'>");
                builder.append(msg);
                builder.append("</font>");
            }
        } else {
            builder.append("<font color='#eaeaea'>");
            builder.append(msg);
            builder.append("</font>");
        }


        String html = builder.toString();
        // The badge bitmap is built on every call, but it is shown only if the level placeholder
        // was appended.
        CustomImageSpan treasureImg = getTreasureImg(charmLevel1, charmLevel2, fanslevel, fansName);
        // Each img source is resolved through a GlideImageGeter bound to this TextView and given
        // the placeholder keys.
        Spanned spanned = Html.fromHtml(html, new GlideImageGeter(mContext, textView, 16, tempImgKeys), null);
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        // Must run after parsing and before setText so that the placeholder images are replaced
        // before the line is shown.
        setHtmlImg(spannable, treasureImg);

        textView.setText(spannable);
    }


    /**
     * Resets the row's background and hides ivWelcome, because holders are reused. Lines marked
     * special are handled first. Every other line except 255 must parse into a MsgModel with a
     * non-null level, or the row is left untouched. A switch on userAction then picks the view and
     * the template.
     */
    @Override
    protected void convert(ViewHolder holder, final ChatLineModel chatLineModel, int postion) {
        final RichText textView = holder.getView(R.id.tv_content_msg_img);
        textView.setBackgroundResource(R.drawable.room_item_bg);
        holder.setVisible(R.id.ivWelcome, false);
        String nickName = chatLineModel.nickName;
        String vipLevel = chatLineModel.vipLevel;
        String toUid = String.valueOf(chatLineModel.userId);
        int goodnum_type = chatLineModel.goodnum_type;
        int isPotential = chatLineModel.isPotential;
        int userAction = chatLineModel.userAction;
        int isgoddesslabel = chatLineModel.isgoddesslabel;
        int newLabel = chatLineModel.newLabel;
        // A null isnewviplabel counts as false.
        Boolean isnewviplabel = chatLineModel.isnewviplabel;
        boolean isLabel = false;
        if (isnewviplabel != null) {
            isLabel = isnewviplabel;
        }
        int topPK = chatLineModel.topPK;
        int topPK_user = chatLineModel.topPK_user;
        int fansLevel = chatLineModel.fans_level;
        String fansName = chatLineModel.fans_name;

        String charmLevel1 = null;
        String normal_Msg = null;
        // charmLevel1 stays null unless the model supplies it, which makes getTreasureImg leave
        // the rank view at its inflated default.
        String charmLevel2 = "0";
        int isTourist = 0;

        // Special lines: 281 and 208 show normal_Msg through setEasyMessage with different
        // outlines. 278 builds a welcome line with the fixed message "来看我", no charmLevel1 and no
        // tourist flag. Any other special action returns without changing visibility, so the
        // reused row keeps its previous views.
        if (chatLineModel.isSpecial == 1) {
            switch (userAction) {

                case 281:
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                    setEasyMessage(textView, chatLineModel.normal_Msg);
                    return;
                case 208:
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.msg_dog_outline);
                    setEasyMessage(textView, chatLineModel.normal_Msg);
                    return;
                case 278://进入房间
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                    chatImage = null;
                    setMessage(textView, holder, nickName, charmLevel1, "0", "来看我", vipLevel, goodnum_type, isPotential, userAction, isLabel, isgoddesslabel, fansLevel, fansName, newLabel, topPK, topPK_user, 0);
                    return;

            }
            return;
        }

        MsgModel model = null;
        // 255 is a tips row that needs only the nickname, so its JSON is not parsed; model stays
        // null on this path only.
        if (userAction == 255) {
            charmLevel2 = "0";
        } else {
            String msg = chatLineModel.msg;
            model = JsonUtil.getInstance().fromJson(msg, MsgModel.class);
            if (null != model && null != model.level) {
                // The line's own vipLevel wins, and the model's value is used only when it is
                // empty. Both ternaries below pick the same value either way, so the levels end up
                // as model.level and model.charm_level.
                vipLevel = TextUtils.isEmpty(vipLevel) ? model.vipLevel : vipLevel;
                charmLevel1 = model.level;
                charmLevel1 = TextUtils.isEmpty(charmLevel1) ? model.level : charmLevel1;
                charmLevel2 = model.charm_level;
                charmLevel2 = TextUtils.isEmpty(charmLevel2) ? model.charm_level : charmLevel2;
                isTourist = model.is_tourist;
                normal_Msg = model.normal_Msg;
                userId = String.valueOf(chatLineModel.userId);
                // An empty nickname falls back to the user id string.
                nickName = TextUtils.isEmpty(nickName) ? userId : nickName;
                chatImage = model.medalImg;
                is_viceAgent = model.is_viceAgent;
            } else {
                return;
            }
        }
        switch (userAction) {
            // Announcement colours: type 1 is magenta, type 2 is white on the room_item_bg_14
            // background, and anything else is cyan.
            case 10: // 公告
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, true);
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setText(R.id.strAnnounce, normal_Msg);
                holder.setBackgroundRes(R.id.strAnnounce, R.drawable.room_item_bg);
                int announceType = chatLineModel.announceType;
                if (announceType == 1) {
                    holder.setTextColor(R.id.strAnnounce, Color.parseColor("#EF40FF"));
                } else if (announceType == 2) {
                    holder.setTextColor(R.id.strAnnounce, Color.parseColor("#ffffff"));
                    holder.setBackgroundRes(R.id.strAnnounce, R.drawable.room_item_bg_14);
                } else
                    holder.setTextColor(R.id.strAnnounce, Color.parseColor("#86fcf9"));

                break;
            // Tips row: "visitor <name> came in from WeChat". Cases 256 and 257 use the same
            // layout for QQ and Sina Weibo, each with its own icon.
            case 255://第三方登录消息

                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickName) + " </font> 从微信进来了"));
                holder.setImageResource(com.galmeto.R.id.icon, R.drawable.login_wechat_2);
                break;

            case 256:
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickName) + " </font> 从QQ进来了"));
                holder.setImageResource(com.galmeto.R.id.icon, R.drawable.login_qq_2);
                break;
            case 257:
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickName) + " </font> 从新浪微博进来了"));
                holder.setImageResource(com.galmeto.R.id.icon, R.drawable.login_sina_2);
                break;
            // whisper_cmd "1" marks a private whisper, and any other value a public line addressed
            // to someone. A whisper is hidden entirely unless the current user is its recipient
            // (whisperToId) or its sender.
            case 260://悄悄话
                String toName = model.atString;
                if (model.whisper_cmd.equals("1")) {
                    if ((!model.whisperToId.equals(UserInfoManager.INSTANCE.getUserIdtoString()) &&
                            (!toUid.equals(UserInfoManager.INSTANCE.getUserIdtoString())))) {
                        holder.setVisible(R.id.tipsLayout, false);
                        holder.setVisible(R.id.strAnnounce, false);
                        holder.setVisible(R.id.tv_content_msg_img, false);
                        break;
                    } else {
                        // Clears a tag left from a previous binding before deciding. If the
                        // current user is not the recipient, they sent the whisper: tag 0, and the
                        // recipient's name is shown. If the user name equals sendToName, tag 1 is
                        // set; it runs second, so it overrides tag 0.
                        textView.setTag(null);
                        if (model.sendToName != null) {
                            if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(model.whisperToId)) {
                                holder.setTag(R.id.tv_content_msg_img, Integer.valueOf(0));
                                nickName = model.sendToName;
                            }
                            if (UserInfoManager.INSTANCE.getUserName().equals(model.sendToName)) {
                                holder.setTag(R.id.tv_content_msg_img, Integer.valueOf(1));
                            }
                        }

                        holder.setVisible(R.id.tipsLayout, false);
                        holder.setVisible(R.id.strAnnounce, false);
                        holder.setVisible(R.id.tv_content_msg_img, true);
                        textView.setBackgroundResource(R.drawable.room_item_bg9);
                        // Passing userAction 0 selects the whisper template and suppresses all
                        // badges except the tourist flag.
                        setMessage(textView, holder, nickName, charmLevel1, charmLevel2, normal_Msg, vipLevel, goodnum_type, isPotential, 0, isLabel, isgoddesslabel, fansLevel, fansName, newLabel, topPK, topPK_user, isTourist);
                        break;
                    }
                } else {
                    // The name becomes a prefix. For example, with sender "Ann", target "Bob" and
                    // current user "Bob", it becomes "Ann对我:" (Ann to me). If the current user is
                    // Ann, it becomes "我对Bob:" (me to Bob); otherwise "Ann对Bob:". An empty target
                    // gives "Ann:", and a null target leaves the name unchanged.
                    if (toName != null) {
                        if (!toName.equals("")) {
                            if (UserInfoManager.INSTANCE.getUserName().equals(toName)) {
                                nickName = nickName + "对我:";
                            } else if (UserInfoManager.INSTANCE.getUserName().equals(nickName)) {
                                nickName = "我对" + toName + ":";
                            } else if (!UserInfoManager.INSTANCE.getUserName().equals(toName) && !UserInfoManager.INSTANCE.getUserName().equals(nickName)) {
                                nickName = nickName + "对" + toName + ":";
                            }
                        } else {
                            nickName = nickName + ":";
                        }
                    }
                    // speak_type 1 and 2 select the low and high outlines; any other value selects
                    // the normal outline.
                    int speak_type = chatLineModel.speak_type;
                    if (speak_type == 1) {
                        holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_low);
                    } else if (speak_type == 2) {
                        holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_hight);
                    } else {
                        holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                    }
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    // Passing 1 gives the public line badges and a gold name.
                    setMessage(textView, holder, nickName, charmLevel1, charmLevel2, normal_Msg, vipLevel, goodnum_type, isPotential, 1, isLabel, isgoddesslabel, fansLevel, fansName, newLabel, topPK, topPK_user, isTourist);
                    break;
                }

            case 261:
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                // Only anchors see the welcome button; the reset at the top of convert hides it on
                // every other row.
                if (isLiver) holder.setVisible(R.id.ivWelcome, true);
                setMessage(textView, holder, nickName, charmLevel1, charmLevel2, normal_Msg, vipLevel, goodnum_type, isPotential, userAction, isLabel, isgoddesslabel, fansLevel, fansName, newLabel, topPK, topPK_user, isTourist);
                break;
            case 262:
//                尊爵（贵族等级）
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                setMessage(textView, holder, nickName, charmLevel1, charmLevel2, normal_Msg, vipLevel, goodnum_type, isPotential, userAction, isLabel, isgoddesslabel, fansLevel, fansName, newLabel, topPK, topPK_user, isTourist);
                break;
            default:
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                // Unlisted actions render as action 2: all badges, a pale-yellow name and a grey
                // message.
                setMessage(textView, holder, nickName, charmLevel1, charmLevel2, normal_Msg, vipLevel, goodnum_type, isPotential, 2, isLabel, isgoddesslabel, fansLevel, fansName, newLabel, topPK, topPK_user, isTourist);
                break;
        }
        toUidStr = toUid;
        // Sends "@" plus the raw nickname of the line captured at bind time; the position check
        // skips holders no longer attached to the list.
        holder.setOnClickListener(R.id.ivWelcome, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null && holder.getPosition() >= 0) {
                    callBack.onClickWelcome("@" + chatLineModel.nickName);
                }
            }
        });

        // Re-reads the line at the holder's current adapter position and parses its msg again. For
        // a whisper the current user did not receive, the target is whisperToId. Otherwise the
        // target is the userId of the line captured at bind time.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callBack != null && holder.getPosition() >= 0) {
                    int position = holder.getAdapterPosition();
                    if (position>=0) {
                        ChatLineModel chatLineModel1 = getDatas().get(position);
                        MsgModel msgModel = JsonUtil.getInstance().fromJson(chatLineModel1.msg, MsgModel.class);
                        if (msgModel == null) return;
                        if (msgModel.whisper_cmd.equals("1")) {
                            if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(msgModel.whisperToId)) {
                                toUidStr = msgModel.whisperToId;
                            } else toUidStr = String.valueOf(chatLineModel.userId);
                        } else toUidStr = String.valueOf(chatLineModel.userId);
                        callBack.onClickImage(toUidStr);
                    }
                }
            }
        });
    }
}
