package com.quararen.living.fragment

/** Where a user card was opened from, as the card requests report it. */
object UserCardUploader {
    const val USER_CAR_FROM_RANK = 3
}
