package com.sysazo.components.map3.core.layer.condition;

/**
 * Renderer stand-in: the drawing layer shown by a LayerCondition. This renderer has no such
 * layer, so the condition is taken and nothing is shown.
 */
public class ConditionLayer {

    public void setCondition(LayerCondition condition) {
    }
}
