package com.fenrinor.asbroom

/** The local user's role in a voice room; value is the server's manager flag (0 visitor, 1 manager, 2 owner). */
enum class RoleType(val value: Int) {
    type_room_visitor(0), type_room_manager(1), type_room_owner(2)
}
