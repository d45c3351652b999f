/*
 * Tells the two ends of a route apart: start or goal.
 */
package com.sysazo.consts.route;

/**
 * 経路の地点種別: 出発地か到着地か.
 */
public enum RoutePointType {
    START,
    GOAL
}
