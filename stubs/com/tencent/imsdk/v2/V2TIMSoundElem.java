// Stand-in for the Tencent Cloud IM SDK (not served): a voice element - local path, stored file
// url ("im/upload") and length in seconds.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    String path, url;
    int duration;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
