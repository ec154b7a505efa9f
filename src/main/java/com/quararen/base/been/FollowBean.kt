package com.quararen.base.been

/** The answer to a follow request (callers read nothing from it). */
class FollowBean
