// Stand-in for the Tencent Cloud IM SDK (not served): an image element - the local path of the
// sender and the url of the file stored by the stub server ("im/upload").
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    String path, url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
