package com.sysazo.components.map3.net;

import com.sysazo.lib.network.http.volley.request.BaseRequest;

/**
 * Map用リクエストクラス <br/>
 */
public abstract class MapRequestBase<T> extends BaseRequest<T> implements MapRequest {

}
