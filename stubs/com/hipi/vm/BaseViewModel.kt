// Stand-in for the com.hipi.vm ViewModel helper library (not served): a ViewModel made with the
// Application and the screen's argument Bundle, that can show a toast.
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application, bundle: Bundle?) : AndroidViewModel(application) {
    fun toast(msg: String?) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
    }
}
