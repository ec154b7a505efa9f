/*
 * Builds each repository class once, lazily, through its no-argument constructor, and hands that
 * same object to every later caller of the shared manager.
 */
package com.quararen.frame.mvvm.architecture

/**
 * Holds one instance of each repository class.
 */
class ReposityManager private constructor() {
    private val reposities = HashMap<Class<*>, Any>()

    /**
     * Locked so that two threads asking for the same class at the same time cannot both construct
     * it.
     */
    @Synchronized
    fun <R : Any> getReposity(cls: Class<R>): R =
        cls.cast(reposities.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() })!!

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
