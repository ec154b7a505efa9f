package com.quararen.base.been

/** Answer of the PK time sync: the seconds left of the PK (or punishment) phase. */
class PkSyncTimeBean {
    var pk_time_rest = 0L
}
