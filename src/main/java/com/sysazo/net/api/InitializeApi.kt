/*
 * Retrofit interface that fetches the startup initialize data as an RxJava Observable.
 */
package com.sysazo.net.api

import com.sysazo.net.entity.InitializeResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface InitializeApi {
    @GET("initialize")
    fun getInitializeData(): Observable<InitializeResponse>
}
