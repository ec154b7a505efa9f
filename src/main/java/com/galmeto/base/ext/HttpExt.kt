package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable

/*
 * Reply filters: a reply whose code is not 200 becomes an error carrying the server's code and
 * message (RenovaceException). The "only" variants keep the reply; the others give its data.
 */

private const val SUCCESS = 200

fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> = flatMap {
    if (it.code == SUCCESS) Observable.just(it) else Observable.error(RenovaceException(it.code, it.message))
}

fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> = onlyFilterHttpCode().map { it.data }

fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> = flatMap {
    if (it.code == SUCCESS) Observable.just(it) else Observable.error(RenovaceException(it.code, it.message))
}

fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> = listOnlyFilterHttpCode().map { it.data }

@JvmName("onlyFilterHttpCodeOf")
fun <T> onlyFilterHttpCode(observable: Observable<CommonParseModel<T>>) = observable.onlyFilterHttpCode()

@JvmName("filterHttpCodeOf")
fun <T> filterHttpCode(observable: Observable<CommonParseModel<T>>) = observable.filterHttpCode()
