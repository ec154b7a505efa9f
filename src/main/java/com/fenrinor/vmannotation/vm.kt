package com.fenrinor.vmannotation

/**
 * Marks a view-model field of a com.quararen.base.BaseActivity / BaseFragment: the base fills it
 * before initViewData with the screen's instance of the field's type, made with the Application
 * and the screen's extras (activity) or arguments (fragment).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class vm
