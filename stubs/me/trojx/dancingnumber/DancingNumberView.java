// Stand-in for the dancingnumberview library (not served): a TextView showing its number. The
// library's count-up animation is left out: dance shows the number as it is.
package me.trojx.dancingnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DancingNumberView extends TextView {
    public DancingNumberView(Context context) {
        super(context);
    }

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
    }

    public void dance() {
    }
}
