/*
 * A FrameLayout that shows a room-entry effect in one of two exclusive modes, switched by toggling
 * two groups of child views. Image mode shows an avatar, a rotating background ring, an overlay
 * image, a level icon and text. SVGA mode hides those and plays an animation fetched from a URL,
 * with caller text drawn into it, beside its own avatar. showEffects chooses image mode and, when
 * no svga string is given, falls back to level-selected drawables. Every constructor calls
 * initViews, which looks up all child views, so every public method relies on that inflation
 * having run first.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.base.R;
import com.quararen.base.utils.ImgUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class EntryEffectsView extends FrameLayout {
    private ImageView headView, headBgView, jctxView;
    private TextView contentView;
    private Context context;
    private LevelView iconLevelView;
    private SVGAImageView svgaPlayer;
    private ImageView svgaHeadView;
    LevelView svgaLevelView;
    public EntryEffectsView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EntryEffectsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public EntryEffectsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setAvter(String imgUrl) {
        ImgUtil.INSTANCE.loadCircleCropped(context, imgUrl, headView, R.drawable.base_avter_placeholder);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * An empty svga string resets to image mode with nothing loaded and lets the drawable levels
     * pick the look. In that case img is ignored. Otherwise both strings are loaded as plain
     * images through showImageEffects, and the level is not applied.
     */
    public void showEffects(int level, String svga, String img) {
        if(TextUtils.isEmpty(svga)) {
            showImageEffects(null, null);
            setEntryEffects(level);
        }
        else{
            showImageEffects(svga, img);
        }
    }

    /**
     * setImageLevel only changes the picture when the views hold level-aware drawables, such as a
     * level-list, from the layout. Each call starts a fresh anim_loading animation on the ring,
     * which replaces any running one.
     */
    public void setEntryEffects(int level) {
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        headBgView.startAnimation(operatingAnim);
        headBgView.setImageLevel(level);
        jctxView.setImageLevel(level);
        // Only level 59 gets this darker text colour; every other level uses white.
        if(level == 59){
            contentView.setTextColor(Color.parseColor("#FF860000"));
        }
        else{
            contentView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void showImageEffects(String svga, String img) {
        // Hiding the SVGA group and showing the image group together keeps exactly one mode
        // visible; showSvgaEffects does the inverse.
        svgaPlayer.setVisibility(GONE);
        svgaHeadView.setVisibility(GONE);
        svgaLevelView.setVisibility(GONE);

        headView.setVisibility(VISIBLE);
        headBgView.setVisibility(VISIBLE);
        iconLevelView.setVisibility(VISIBLE);
        jctxView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);

        // The ring image and its animation change only for a non-empty string; an empty one keeps
        // whatever ring is already shown.
        if(!TextUtils.isEmpty(svga)) {
            ImgUtil.INSTANCE.loadImage(context, svga, headBgView);
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
            headBgView.startAnimation(operatingAnim);
        }

        if(!TextUtils.isEmpty(img)) {
            ImgUtil.INSTANCE.loadImage(context, img, jctxView);
        }
    }

    /**
     * The visibility switch and avatar load happen at once, but the animation appears only after
     * asynchronous parsing completes. svgaLevelView receives the level yet stays hidden.
     */
    public void showSvgaEffects(String url, String headUrl, String text, int level) {
        svgaPlayer.setVisibility(VISIBLE);
        svgaHeadView.setVisibility(VISIBLE);
        svgaLevelView.setVisibility(GONE);

        headBgView.setVisibility(GONE);
        headView.setVisibility(GONE);
        iconLevelView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        jctxView.setVisibility(GONE);
        svgaLevelView.setWealthLevel(level);
        ImgUtil.INSTANCE.loadImage(context, headUrl, svgaHeadView);
        // A malformed URL throws before parsing starts and is only printed, leaving the SVGA views
        // visible with no new animation.
        try {
            SVGAParser parser = new SVGAParser(context);
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // The dynamic entity is attached to the drawable before the text is added. The
                    // text then replaces the image layer keyed "word" in the SVGA file.
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(28f);                     //设置字体大小
                    textPaint.setFakeBoldText(true);                //设置是否是加粗效果
                    textPaint.setARGB(0xff, 0xff, 0xff, 0xff);      //设置字体颜色
                    // A shadow radius of 0 clears the shadow layer, so the colour argument has no
                    // visible effect.
                    textPaint.setShadowLayer(0, 0, 0, 0xffffffff);
                    dynamicEntity.setDynamicText(text, textPaint, "word");
                    svgaPlayer.setImageDrawable(drawable);
                    svgaPlayer.startAnimation();
                }

                // A parse failure changes nothing, so the player keeps any drawable it already
                // had.
                @Override
                public void onError() {

                }

            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the image-mode icon is updated here; the SVGA-mode level is set through
     * showSvgaEffects.
     */
    public void setImageLevel(int level) {
        iconLevelView.setWealthLevel(level);
    }

    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.base_view_entry_effects, this, true);
        headView = view.findViewById(R.id.iv_head);
        headBgView = view.findViewById(R.id.iv_head_bg);
        jctxView = view.findViewById(R.id.iv_jctx);
        iconLevelView = view.findViewById(R.id.iv_icon);
        contentView = view.findViewById(R.id.tv_content);
        svgaPlayer = view.findViewById(R.id.svga_player);
        svgaHeadView = view.findViewById(R.id.iv_svga_head);
        svgaLevelView = view.findViewById(R.id.lv_svga_icon);

        // Starts the image-mode icon at level 0 until setImageLevel is called.
        iconLevelView.setWealthLevel(0);
    }
}
