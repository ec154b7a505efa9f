package com.quararen.base;

import android.media.MediaRecorder;

import com.quararen.c2cmsg.chatroom.voice.PlayEngine;
import com.quararen.ut.AppCache;

import java.io.File;

/**
 * Records one voice message at a time (AAC in MP4, into the cache folder), plays a voice and
 * stops voice playback. The record callback hears when the recording ends: true with a file, false when it
 * could not be made.
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public interface Callback {
        void onResult(Boolean success);
    }

    private MediaRecorder recorder;
    private Callback recordCallback;
    private String path;
    private long startTime;
    private int duration;
    private boolean playing;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void startRecord(Callback callback) {
        stopPlay();
        recordCallback = callback;
        path = new File(AppCache.getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getPath();
        duration = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            finish(false);
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        duration = (int) (System.currentTimeMillis() - startTime);
        boolean success = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            success = false;
        }
        recorder.release();
        recorder = null;
        finish(success);
    }

    private void finish(boolean success) {
        Callback callback = recordCallback;
        recordCallback = null;
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public void stopPlay() {
        PlayEngine.stop();
    }

    /** Whether a voice started by play is still playing. */
    public boolean isPlaying() {
        return playing;
    }

    /** Plays the voice at url; the callback hears when it ends: true when it reached the end. */
    public void play(String url, Callback callback) {
        playing = true;
        PlayEngine.play(url, null, new PlayEngine.PlayListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
            }

            @Override
            public void onStopped(int position, boolean completed) {
                playing = false;
                callback.onResult(completed);
            }

            @Override
            public void onStarted(boolean resumed) {
            }
        });
    }

    /** Length of the last recording in ms. */
    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
