package com.sysazo.consts.route;

/**
 * The two ends of a route search: the point a route starts from and the point it goes to.
 */
public enum RoutePointType {
    START,
    GOAL
}
