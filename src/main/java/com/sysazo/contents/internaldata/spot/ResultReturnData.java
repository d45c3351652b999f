/*
 * A serializable pair of a result type and any serializable payload. copy keeps the same type
 * value and passes the payload through SerializationUtils.deepCopy, so the copy does not reuse the
 * original payload reference.
 */
package com.sysazo.contents.internaldata.spot;

import com.sysazo.consts.ResultReturnType;
import com.sysazo.util.SerializationUtils;

import java.io.Serializable;

public class ResultReturnData implements Serializable {

    private static final long serialVersionUID = 1L;

    public ResultReturnType type;
    public Serializable data;

    /** データをコピーします。 */
    public ResultReturnData copy() {
        ResultReturnData resultReturnData = new ResultReturnData();
        resultReturnData.type = this.type;
        resultReturnData.data = SerializationUtils.deepCopy(this.data);
        return resultReturnData;
    }
}
