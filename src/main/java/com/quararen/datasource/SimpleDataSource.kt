package com.quararen.datasource

import io.reactivex.Observable

/**
 * A data source that has only network data: getOnlyNetData makes the request's Observable.
 */
class SimpleDataSource<T>(private val getOnlyNetData: () -> Observable<T>) {

    /**
     * The data as an Observable; getOnlyNetData runs on each subscription, not before.
     */
    fun b(): Observable<T> = Observable.defer { getOnlyNetData() }
}
