/*
 * Two callbacks: isAnchorOnLine, with a LiveModel and a boxed Boolean that may be null, and
 * isOnBlckList, with no arguments.
 */
package com.calrovel.live.room.fragment;

import com.galmeto.base.bean.live.LiveModel;

public interface OnViewerFragmentListener {
    void isAnchorOnLine(LiveModel liveModel, Boolean isOnLine);

    void isOnBlckList();
}
