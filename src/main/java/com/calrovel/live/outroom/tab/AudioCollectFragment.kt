package com.calrovel.live.outroom.tab

import androidx.fragment.app.Fragment

/** 收藏的语音房: the voice rooms the user follows. */
class AudioCollectFragment : Fragment()
