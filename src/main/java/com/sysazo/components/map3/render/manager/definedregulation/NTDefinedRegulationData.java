package com.sysazo.components.map3.render.manager.definedregulation;

/**
 * Renderer stand-in: one fixed traffic regulation as the regulation data gives it.
 */
public class NTDefinedRegulationData {
}
