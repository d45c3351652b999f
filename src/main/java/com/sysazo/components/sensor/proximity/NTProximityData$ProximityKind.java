/*
 * The two states a proximity reading can report: something covering the sensor (NEAR) or nothing
 * (FAR).
 */
package com.sysazo.components.sensor.proximity;

public enum NTProximityData$ProximityKind {
        /** 遮蔽物あり */
        NEAR,
        /** 遮蔽物なし */
        FAR
    }
