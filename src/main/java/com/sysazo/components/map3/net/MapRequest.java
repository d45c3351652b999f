/*
 * Contract MapRequestQueue relies on: a tag for bulk cancel, cancel itself, and a priority for
 * ordering.
 */
package com.sysazo.components.map3.net;

public interface MapRequest {

    /** キャンセルリスナー */
    public interface CancelListener {
        /** キャンセル時 */
        public void onCancel();
    }

    public Object getTag();

    public void cancel();

    public NTMapRequestPriority getMapRequestPriority();
}
