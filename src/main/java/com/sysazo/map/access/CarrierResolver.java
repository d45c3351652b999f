/*
 * Maps the device's SIM operator name onto a Carrier constant, returning Carrier.UNKNOWN when no
 * constant's operation name matches.
 */
package com.sysazo.map.access;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sysazo.consts.app.Carrier;

public final class CarrierResolver {

    /**
     * Constants are tried in declaration order, and the first whose operation name equals the SIM
     * name exactly, case included, wins.
     */
    public static Carrier getCarrier(Context context) {
        String carrierName = readSimOperatorName(context);
        for (Carrier carrier : Carrier.values()) {
            if (TextUtils.equals(carrier.getOperationName(), carrierName)) {
                return carrier;
            }
        }
        return Carrier.UNKNOWN;
    }

    private static String readSimOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (manager.getSimState() == TelephonyManager.SIM_STATE_READY) ? manager.getSimOperatorName() : "";
    }
}
