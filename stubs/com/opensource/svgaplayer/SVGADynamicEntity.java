// Stand-in for the SVGAPlayer animation library (not served): texts and images put into named
// layers of an animation. The stand-in's animations have no layers, so nothing is kept.
package com.opensource.svgaplayer;

import android.text.StaticLayout;
import android.text.TextPaint;

public class SVGADynamicEntity {
    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
    }

    public void setDynamicImage(String url, String forKey) {
    }
}
