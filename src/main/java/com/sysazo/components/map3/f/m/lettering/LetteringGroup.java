/*
 * Represents a cluster of lettering items drawn as a single marker at a shared position, with the
 * marker image picked from the grouping option by item count. addItems marks the group dirty, and
 * the next drawGroup rebuilds the spot list, texture and scale before it projects the position to
 * client coordinates and renders the GL view. A click reports every grouped spot together with a
 * coordinate region built from their display coordinates. Equality and hashing use the position
 * and the items, so setPosition must be called before groups are compared or hashed.
 */
package com.sysazo.components.map3.f.m.lettering;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerCountScaleSetting;
import com.sysazo.components.map3.render.manager.common.type.marker.NTGroupingMarkerImageData;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.type.NTZoomRange;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class LetteringGroup implements NTGLView.NTGLViewListener {

    public interface OnGroupClickListener {
        void onMapSpotLetteringGroupClick(List<NTMapSpotData> mapSpotDataList,
                                          NTCoordinateRegion region);
    }

    /**
     * Set by addItems and cleared by rebuildMarker, so the marker is rebuilt at most once per
     * batch of additions.
     */
    private boolean dirty = false;

    private List<LetteringItem> items = new ArrayList<LetteringItem>();
    private List<NTMapSpotData> mapSpotDataList = new ArrayList<NTMapSpotData>();
    private NTGeoLocation position;
    private NTMapSpotLetteringGroupingOption groupingOption;
    private OnGroupClickListener listener;
    /**
     * Starts at 1 and keeps its last value whenever the grouping option has no scale setting.
     */
    private float markerScale;
    private NTGLView glView;

    public LetteringGroup(NTMapSpotLetteringGroupingOption option) {
        this.groupingOption = option;
        this.markerScale = 1.0f;
        // The view starts at 0,0 and is moved to the projected position on every draw.
        glView = new NTGLView(0, 0);
        glView.setListener(this);
    }

    @Override
    public void onPress(NTGLView view) {
    }

    @Override
    public void onCancel(NTGLView view) {

    }

    @Override
    public void onClick(NTGLView view) {
        // With no listener the click is ignored. Otherwise every grouped spot's display coordinate
        // feeds the region passed along with the spot list.
        if (listener != null) {
            List<NTGeoLocation> locationList = new ArrayList<NTGeoLocation>();
            for (NTMapSpotData item : mapSpotDataList) {
                locationList.add(item.getDispCoordinate());
            }
            final NTCoordinateRegion region = MapScaleUtil.getCoordinateRegion(locationList);
            listener.onMapSpotLetteringGroupClick(mapSpotDataList, region);
        }
    }

    @Override
    public void onDrag(NTGLView view, NTVector2 point) {
    }

    @Override
    public void onDrop(NTGLView view, NTVector2 point) {
    }

    @Override
    public void onLongClick(NTGLView view) {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LetteringGroup) {
            final LetteringGroup other = (LetteringGroup) o;
            // List equality compares items in order, so two groups holding the same items in a
            // different order are not equal.
            if (position.equals(other.position) && items.equals(other.items)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items are appended to a list, so an item passed in two separate calls appears twice and
     * raises the count used to pick the image.
     */
    public synchronized void addItems(Set<LetteringItem> set) {
        items.addAll(set);
        dirty = true;
    }

    public void releaseResources(GL11 gl) {
        this.glView.dispose(gl);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, keeping equal groups on equal hashes.
        return position.hashCode() ^ items.hashCode();
    }

    private void rebuildMarker(GL11 gl) {
        if (!dirty) {
            return;
        }
        // The flag is cleared before the image check. If no image is found, the spot list is still
        // refreshed, but the old texture stays until the next addItems.
        dirty = false;
        mapSpotDataList.clear();

        for (LetteringItem item : items) {
            mapSpotDataList.add(item.getMapSpot());
        }

        NTGroupingMarkerImageData imageData = groupingOption.getMarkerImage().getMarkerImageData(
                items.size());
        if (imageData == null || imageData.getMarkerBitmap() == null) {
            return;
        }
        // The previous texture is disposed before the new one replaces it.
        glView.dispose(gl);
        final BitmapTexture2 texture = new BitmapTexture2(gl, imageData.getMarkerBitmap());

        final INTGroupingMarkerCountScaleSetting scaleSettings = groupingOption.getMarkerImage().getMarkerScaleSetting();
        if (scaleSettings != null) {
            // The scale is looked up by item count, so a growing group can be drawn at a different
            // size.
            this.markerScale = scaleSettings.getScale(items.size());
        }
        glView.setTexture(texture, NTGLView.NTGLTextureType.NORMAL);
        glView.setGravity(imageData.getGravity());
    }

    public List<LetteringItem> getItems() {
        return items;
    }

    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return groupingOption;
    }

    public NTGeoLocation getPosition() {
        return position;
    }

    boolean isInZoomRange(float zoom) {
        NTZoomRange range = this.groupingOption.getEnableZoomRange();
        // A grouping option with no zoom range allows the group at every zoom.
        if (range == null) {
            return true;
        }
        return range.contains(zoom);
    }

    void drawGroup(GL11 gl, MapRenderContext renderContext) {
        final NTNvCamera camera = renderContext.getCamera();
        // The rebuild must come before render so the view draws the texture and scale for the
        // current item count.
        rebuildMarker(gl);
        final PointF point = camera.worldToClient(position);
        glView.setScale(markerScale, markerScale);
        glView.setPosition(point.x, point.y);
        glView.render(gl);
    }

    public void setVisible(boolean visible) {
        glView.setVisible(visible);
    }

    public void setPosition(NTGeoLocation position) {
        this.position = position;
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    boolean onTouchEvent(final NTTouchEvent e) {
        // The view decides whether the touch is a click and calls back onClick on this group.
        return glView.onTouchEvent(e);
    }

}
