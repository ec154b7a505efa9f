package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace
import java.lang.reflect.ParameterizedType

/**
 * A repository over the Retrofit service T of Renovace's default config.
 */
abstract class BaseReposity<T> {

    @Suppress("UNCHECKED_CAST")
    private val serviceClass: Class<T> by lazy {
        var cls: Class<*> = javaClass
        while (cls.superclass != BaseReposity::class.java) cls = cls.superclass
        (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }

    /**
     * Looked up on each use, so a call goes to the base URL in force when it is made.
     */
    val apiService: T
        get() = Renovace.create(serviceClass)
}
