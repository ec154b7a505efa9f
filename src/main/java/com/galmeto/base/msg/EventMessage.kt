package com.galmeto.base.msg

/** An EventBus message: what happened (ConstantEvent) and its data. */
class EventMessage<T>(val code: Int, val data: T)
