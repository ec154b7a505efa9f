// Stand-in for the Anko library (not served): the View property the app sets.
package org.jetbrains.anko

import android.view.View

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("'View.backgroundResource' can only be set")
    set(v) = setBackgroundResource(v)
