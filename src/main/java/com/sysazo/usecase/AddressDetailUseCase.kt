/*
 * Fetches the address detail for a coordinate from AddressRepository on the io scheduler and
 * delivers it on the Android main thread.
 */
package com.sysazo.usecase

import com.sysazo.infra.AddressRepository
import com.sysazo.net.entity.AddressDetail
import com.sysazo.net.entity.CoordinateData
import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * 住所詳細情報に関するロジックを担うクラス。
 */
class AddressDetailUseCase(private val repository: AddressRepository) {

    fun fetchAddressDetail(coord: CoordinateData): Observable<AddressDetail> {
        // Because of onErrorReturn, subscribers never see an error. Any failure becomes a single
        // empty AddressDetail followed by completion.
        return repository.getAddressDetail(coord)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(AddressErrorFallback)
    }

    /**
     * エラー時は空の住所詳細を返す。
     */
    private object AddressErrorFallback : Function<Throwable, AddressDetail> {
        override fun apply(t: Throwable): AddressDetail {
            return AddressDetail()
        }
    }
}
