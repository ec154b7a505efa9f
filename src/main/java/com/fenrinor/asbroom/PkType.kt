package com.fenrinor.asbroom

/** PK state of a voice room; value is the server's pk_status. */
enum class PkType(val value: Int) {
    status_in_normal(0), status_in_pk(1), status_in_punish(2), status_in_punish_end(3)
}
