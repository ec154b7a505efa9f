package com.quararen.living.pk

import androidx.fragment.app.DialogFragment

/** The host's PK settings sheet (the room holds a slot for it; nothing opens it yet). */
class PkSettingDialog : DialogFragment()
