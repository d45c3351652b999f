package com.sysazo.usecase

import com.sysazo.infra.AddressRepository
import com.sysazo.net.entity.AddressDetail
import com.sysazo.net.entity.CoordinateData
import io.reactivex.functions.Function
import io.reactivex.q

/**
 * 住所詳細情報に関するロジックを担うクラス。
 */
class AddressDetailUseCase(private val repository: AddressRepository) {

    /**
     * Errors never reach subscribers, because each failure is replaced by an empty AddressDetail.
     */
    fun fetchAddressDetail(coord: CoordinateData): q<AddressDetail> {
        return repository.getAddressDetail(coord)
                .u(io.reactivex.h0.a.c())
                .m(io.reactivex.b0.b.a.a())
                .o(AddressErrorFallback)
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
