/*
 * Keeps a first-in-first-out queue of entrance messages, with a parallel list of click types, and
 * plays the head of the queue in a one-loop SVGAImageView. loadAnimation appends and starts
 * playback only when the queue was empty. Each way an entry can end drops the head and calls
 * setPlay for the next: a finished animation, a failed download or a message that cannot be
 * parsed. clearList empties both lists and stops the view.
 */
package com.calrovel.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.galmeto.base.env.EnvironmentConfig;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;

/**
 * Plays the VIP entrance effects of a room one after another. Each entry is the VIP-enter message
 * (JSON with whichEffect, nickName, headPic); the effect's SVGA comes from the static host, with
 * the visitor's name (gold for pretty-number holders) and head put in.
 */
public class SVGAEntrancePlayer extends Fragment {
    private SVGAImageView svgaImageView;
    /**
     * list and clickTypes run in parallel: index i of both describes the same entrance. Every add
     * and remove touches both so they stay aligned.
     */
    private final ArrayList<String> list = new ArrayList<>();
    private final ArrayList<Integer> clickTypes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        svgaImageView = (SVGAImageView) inflater.inflate(R.layout.fragment_svga_entrance, container, false);
        // With a single loop, onFinished fires once per entrance and moves the queue on.
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // stopAnimation(true) clears the finished effect's last frame so it does not
                // linger while the next one downloads.
                svgaImageView.stopAnimation(true);
                // The head is the entry that just played. The isEmpty check covers a clearList
                // that ran while it was playing.
                if (!list.isEmpty()) {
                    list.remove(0);
                    clickTypes.remove(0);
                }
                setPlay();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        return svgaImageView;
    }

    /** Queues an entrance; it plays at once when nothing else is playing. */
    public void loadAnimation(String msgString, int clickType) {
        list.add(msgString);
        clickTypes.add(clickType);
        // A size of 1 means the queue was empty before this add. Otherwise the running chain
        // reaches this entry through onFinished.
        if (list.size() == 1) {
            setPlay();
        }
    }

    public void clearList() {
        list.clear();
        clickTypes.clear();
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
    }

    private void setPlay() {
        // An empty queue ends the chain here. Without a created view, nothing is played.
        if (list.isEmpty() || svgaImageView == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(list.get(0));
            // For example, whichEffect 3 gives STATIC + "/svga/entrance_3.svga". A missing key
            // reads as 0 and gives entrance_0.
            String url = EnvironmentConfig.STATIC + "/svga/entrance_" + json.optInt("whichEffect") + ".svga";
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(24);
            // A positive click type colours the name gold, and zero or less leaves it white.
            textPaint.setColor(clickTypes.get(0) > 0 ? Color.parseColor("#FFD200") : Color.WHITE);
            // "name" and "avatar" are the keys of the layers in the SVGA file that take the
            // nickname text and the head picture.
            dynamicEntity.setDynamicText(json.optString("nickName"), textPaint, "name");
            dynamicEntity.setDynamicImage(json.optString("headPic"), "avatar");
            new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaImageView.setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                    // A failed download skips the entry the same way a finished one does, so one
                    // bad URL does not stall the queue.
                    if (!list.isEmpty()) {
                        list.remove(0);
                        clickTypes.remove(0);
                    }
                    setPlay();
                }
            });
        } catch (Exception e) {
            // This catch is reached on a malformed message or URL. setPlay only gets here with a
            // non-empty list, so the head can be dropped without a check.
            list.remove(0);
            clickTypes.remove(0);
            setPlay();
        }
    }
}
