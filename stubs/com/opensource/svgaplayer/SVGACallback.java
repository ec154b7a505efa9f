// Stand-in for the SVGAPlayer animation library (not served): the playback callback its views report to.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
