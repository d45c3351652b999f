package com.sysazo.components.map3.render.manager.trafficinfo;

/**
 * Renderer stand-in: one congested stretch of road as the traffic data gives it.
 */
public class NTTrafficCongestionData {
}
