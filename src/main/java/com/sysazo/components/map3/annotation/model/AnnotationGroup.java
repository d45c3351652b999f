/*
 * Holds a named group of parsed annotations as separate icon and label lists. The getters return
 * the stored lists themselves, and the fields are package-visible, so same-package code can set
 * them directly.
 */
package com.sysazo.components.map3.annotation.model;

import java.util.List;

/**
 * アノテーションデータのグルーピング
 */
public class AnnotationGroup {
    String name;
    List<IconAnnotation> icons;
    List<LabelAnnotation> labels;


    public String getName() {
        return name;
    }

    public List<LabelAnnotation> getLabels() {
        return labels;
    }

    public List<IconAnnotation> getIcons() {
        return icons;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabels(List<LabelAnnotation> labels) {
        this.labels = labels;
    }

    public void setIcons(List<IconAnnotation> icons) {
        this.icons = icons;
    }
}
