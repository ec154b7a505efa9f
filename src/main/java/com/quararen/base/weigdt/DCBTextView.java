package com.quararen.base.weigdt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text view of the numbers shown over gifts and charm counts. */
public class DCBTextView extends AppCompatTextView {
    public DCBTextView(Context context) {
        super(context);
    }

    public DCBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
