// Stand-in for the Tencent Cloud IM SDK (not served): an emoji element (index and data).
package com.tencent.imsdk.v2;

public class V2TIMFaceElem {
    int index;
    byte[] data;

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }
}
