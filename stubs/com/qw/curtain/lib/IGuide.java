// Stand-in for the curtain guide library (not served): a shown guide, handed to Curtain.CallBack.
package com.qw.curtain.lib;

import android.view.View;

public interface IGuide {
    View findViewByIdInTopView(int id);
}
