package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Level badges: the VIP badge of a member and the level pictures kept in assets/level. */
public class UserMemberLevel {
    private final Context context;

    public UserMemberLevel(Context context) {
        this.context = context;
    }

    /** Shows the VIP badge of vipLevel, or hides the view for no VIP. */
    public void setMember(ImageView imageView, String vipLevel) {
        int res = vipLevel != null && vipLevel.matches("\\d+") ? DrawableUtility.getVipLevel(Integer.parseInt(vipLevel)) : 0;
        imageView.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        if (res != 0) {
            imageView.setImageResource(res);
        }
    }

    /** The level picture assets/level/{level}.png, null when there is none. */
    public Bitmap getAssetsBitmap(String level) {
        try (InputStream in = context.getAssets().open("level/" + level + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
