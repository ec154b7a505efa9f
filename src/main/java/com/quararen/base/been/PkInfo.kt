package com.quararen.base.been

/**
 * A room PK (its 8 seats as a red and a blue team): the phase (PkType value), the MVP, who started
 * it, the seconds left of the phase and the teams' scores (red null until the teams are known).
 */
open class PkInfo {
    class Team {
        var score = 0L
    }

    var pk_status = 0
    var mvp_uid = 0
    var pk_start_uid = 0
    var pk_time_rest = 0
    var red: Team? = null
    var blue: Team? = null
}
