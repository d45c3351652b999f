/*
 * Collects one mesh's drawn items by kind, appending each batch to one of three lists in arrival
 * order. The getters return the live lists, so callers read and change the same objects the group
 * holds. The refresh flag is only stored here and is left for callers to set and read. dispose
 * empties all three lists.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import com.sysazo.components.map3.annotation.layer.AnnotationItem;
import com.sysazo.components.map3.layer.sprite.SpriteMarker;
import com.sysazo.components.map3.render.layer.annotation.note.BaseAnnotationLabel;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the drawn items of one mesh's annotations (labels, one-way arrows, marks).
 */
public class NTMapAnnotationItemGroup {

    private final LinkedList<BaseAnnotationLabel> noteLabelList = new LinkedList<>();
    private final LinkedList<SpriteMarker> onewayItemList = new LinkedList<>();
    private final LinkedList<AnnotationItem> markItemList = new LinkedList<>();
    /**
     * Starts false and is changed only by setIsRefresh.
     */
    private boolean refresh;

    /**
     * Appends in the given order without filtering duplicates; a null list throws
     * NullPointerException from addAll.
     */
    public void addNoteLabelList(List<BaseAnnotationLabel> labels) {
        noteLabelList.addAll(labels);
    }

    public void addOneWayItemList(List<SpriteMarker> items) {
        onewayItemList.addAll(items);
    }

    public void addMarkItemList(List<AnnotationItem> items) {
        markItemList.addAll(items);
    }

    /**
     * The live list, not a copy, so a caller's changes show up in the group.
     */
    public LinkedList<BaseAnnotationLabel> getNoteLabelList() {
        return noteLabelList;
    }

    public LinkedList<SpriteMarker> getOnewayItemList() {
        return onewayItemList;
    }

    public LinkedList<AnnotationItem> getMarkItemList() {
        return markItemList;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setIsRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Empties all three lists but leaves the refresh flag as it was.
     */
    public void dispose(GL11 gl) {
        noteLabelList.clear();
        onewayItemList.clear();
        markItemList.clear();
    }
}
