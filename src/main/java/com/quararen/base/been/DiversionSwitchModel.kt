package com.quararen.base.been

/** Answer of the order-taking switch: how many orders may still be taken today. */
class DiversionSwitchModel {
    var num = 0
}
