package com.sysazo.components.map3.render.manager.definedregulation;

/**
 * Renderer stand-in: which regulations apply to bikes.
 */
public class NTDefinedRegulationBikeSetting {
}
