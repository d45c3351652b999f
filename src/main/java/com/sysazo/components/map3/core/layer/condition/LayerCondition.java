package com.sysazo.components.map3.core.layer.condition;

/**
 * Renderer stand-in: a condition a drawing layer is shown by.
 */
public class LayerCondition {
}
