package com.sysazo.net.api;

import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.BillingInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * アカウント情報に関連するAPIをまとめたインターフェース
 */
public interface AccountApi {

    /**
     * ログイン済みのユーザーに対するBillingInformationを含めた情報をjson形式で取得
     *
     * @return JSONオブジェクト内に含まれた情報を格納したBillingInfoインスタンスを含むObservable
     */
    @GET("account/premium-user-profile")
    Observable<BillingInfo> getPremiumUserProfile();

    /**
     * 最新の認証トークンをjson形式で取得する
     *
     * @return JSONオブジェクト内に含まれた情報を格納したAddressDetailインスタンスを含むObservable
     */
    @GET("account/auth-token/latest")
    Observable<AddressDetail> getLatestAuthToken();

}
