// Stand-in for the SVGAPlayer animation library (not served): a parsed animation. The stand-in
// decodes no SVGA files, so an entity holds no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
