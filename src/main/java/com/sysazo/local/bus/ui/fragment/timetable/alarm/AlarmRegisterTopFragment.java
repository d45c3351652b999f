package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableTopFragment;
import com.sysazo.net.entity.railroad.RailRoadData;

import java.util.List;

/**
 * アラーム登録TOP表示用フラグメントクラス
 *
 * @see TimetableTopFragment
 */
public class AlarmRegisterTopFragment extends TimetableTopFragment {

    /**
     * インスタンス生成
     *
     * @param busStop バス停データ
     * @param data    路線データ
     * @param returnType    アラーム結果の返却種別
     * @return アラーム登録TOP表示用
     */
    public static AlarmRegisterTopFragment newInstance(final BusStopData busStop, final List<RailRoadData> data, final AlarmResultReturnType returnType, final boolean isSharedElementProgressBarEnabled) {
        // The arguments come from TimetableTopFragment.createBundle, which the parent reads back.
        final AlarmRegisterTopFragment fragment = new AlarmRegisterTopFragment();
        // The third argument is fixed to false for this screen. returnType and isSharedElementProgressBarEnabled pass through
        // unchanged.
        fragment.setArguments(TimetableTopFragment.createBundle(busStop, data, false, returnType, isSharedElementProgressBarEnabled));
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "アラーム登録画面";
    }
}
