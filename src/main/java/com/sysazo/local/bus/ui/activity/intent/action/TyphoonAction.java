/*
 * Maps a typhoon path to one of two screens of the option action handler. The constructor resolves
 * the path to an enum constant once, and isAcceptable uses the same lookup, so a path it accepts
 * always gives a non-null mType.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Intent;
import android.text.TextUtils;

import com.sysazo.local.bus.ui.activity.MapActivity;

/**
 * Handles the typhoon paths: "typhoon" opens the list of active typhoons, "typhoonMap" their
 * forecast on the map.
 */
public class TyphoonAction extends AbstractIntentAction {

    private enum TyphoonActionType {
        LIST("typhoon"),
        MAP("typhoonMap");

        private final String path;

        TyphoonActionType(String path) {
            this.path = path;
        }

        /**
         * Scans both constants in order and returns null for an unknown path. A null path also
         * gives null, because no constant's path is null.
         */
        static TyphoonActionType getType(String value) {
            for (TyphoonActionType type : TyphoonActionType.values()) {
                if (TextUtils.equals(type.path, value)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final TyphoonActionType mType;

    public TyphoonAction(Intent intent, MapActivity activity, String path) {
        super(intent, activity);
        mType = TyphoonActionType.getType(path);
    }

    public static boolean isAcceptable(String path) {
        return TyphoonActionType.getType(path) != null;
    }

    @Override
    public boolean execute() {
        if (mType == null) {
            return false;
        }
        switch (mType) {
            case LIST:
                mActivity.getOptionActionHandler().showTyphoonList();
                return true;
            case MAP:
                mActivity.getOptionActionHandler().showTyphoonMap();
                return true;
        }
        // This is reached only when mType is non-null and matches neither case, and the two cases
        // above cover both constants.
        return false;
    }
}
