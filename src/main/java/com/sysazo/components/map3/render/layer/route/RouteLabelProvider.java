package com.sysazo.components.map3.render.layer.route;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.helper.MapViewController;

/**
 * 経路ラベルの提供先を定義します。
 */
public abstract class RouteLabelProvider {

    /**
     * ラベルを取得します。
     *
     * @param camera          カメラ
     * @param contextProvider コントローラ
     * @return ラベル配列
     */
    abstract String[] getLabels(MapCamera camera, MapViewController contextProvider);

    /**
     * ラベルの提供の準備ができているか返します。
     *
     * @return 準備ができている場合true
     */
    public abstract boolean isReady();
}
