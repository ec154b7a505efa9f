package com.quararen.living.create

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel

/** View model of the room-creation and manager screens. */
class CreateRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle)
