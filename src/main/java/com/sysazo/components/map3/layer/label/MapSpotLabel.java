/*
 * Spot label that adds an optional text caption and an optional marker icon to the base label. The
 * caption view exists only when label text is given; its texture is rendered from the text on
 * first draw, and it is placed each frame at the spot's projected location. Registered draw
 * listeners run each frame once the base view is ready, before the base label draws. A marker set
 * through setMarkerId is loaded from resources on the GL thread and drawn beside the label.
 */
package com.sysazo.components.map3.layer.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.layer.marker.AbstractMarker;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;
import com.sysazo.components.map3.render.mapIcon.NTMapSpot;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class MapSpotLabel extends AbstractMapLabel {

    private final String name;
    private String label;
    private NTMapSpot mapSpot;
    private SpotClickListener clickListener;
    private NTGLView nameView;
    private Paint textPaint = new Paint();
    
    // マーカー処理
    private int markerId = Integer.MIN_VALUE;
    /**
     * Set by setMarkerId, so the next draw releases the old marker texture before loading the new
     * one.
     */
    private boolean markerDirty = false;
    private BitmapTexture marker = null;

    // DrawListener
    private final List<SpotDrawListener> drawListeners = new LinkedList<SpotDrawListener>();

    public MapSpotLabel(Context context, String name, String id, String label, NTMapSpot mapSpot) {
        super(context);
        this.name = name;
        this.label = label;
        this.mapSpot = mapSpot;
        if (label != null) {
            // The caption view is created only for non-null text, and every later use checks it
            // for null.
            nameView = new NTGLView(AbstractMarker.UNSET_OFFSET.x, AbstractMarker.UNSET_OFFSET.y);
            nameView.setGravity(NTMapDataType.NTGravity.CENTER);
            nameView.setAutoScale(false);
            nameView.setVisible(true);
            nameView.setTouchable(false);
        }
        // Spot labels are hidden when they are off the shown floor.
        setFloorDisplayType(NTMapDataType.NTFloorDisplayType.INVISIBLE);
    }

    public interface SpotDrawListener {
        boolean draw(GL11 gl, MapRenderContext renderContext);
    }

    public void addDrawListener(SpotDrawListener drawListener) {
        drawListeners.add(drawListener);
    }

    public interface SpotClickListener {
        void onClick(MapSpotLabel label);
    }

    public NTMapSpot getMapSpot(){
        return mapSpot;
    }

    public String getName(){
        return name;
    }

    public final synchronized void setSpotLocation(NTGeoLocation location) {
        setLocation(location);
    }

    public synchronized void setMarkerId(int markerId) {
        this.markerId = markerId;
        this.markerDirty = true;
        notifyChanged();
    }

    public void setClickListener(SpotClickListener spotClickListener) {
        this.clickListener = spotClickListener;
    }

    private final BitmapTexture2 createNameTexture(GL11 gl) {
        // Text size is two thirds of the base texture width, using integer division: a width of 48
        // gives 48/3*2 = 32. Before the base texture loads, the width is 0, so the size is 0.
        textPaint.setTextSize((int) getTextureWidth() / 3 * 2);
        textPaint.setAntiAlias(true);
        // Offsets the caption by half its measured width, and vertically by the gap between the
        // font's ascent and top.
        int x = (int) (textPaint.measureText(label, 0, label.length()) / 2);
        int y = (int) (textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top);
        if(nameView != null){
            nameView.setOffset(x, y);
        }
        Bitmap bitmap = TileBitmaps.createTextBitmap(label, textPaint, null);
        if (bitmap != null) {
            // The bitmap is recycled right after upload; a null bitmap yields a null texture.
            BitmapTexture2 tex2 = new BitmapTexture2(gl, bitmap);
            bitmap.recycle();
            return tex2;
        } else {
            return null;
        }
    }

    // ------------------------------------------------------ //
    // Override methods.
    // ------------------------------------------------------ //
    @Override
    Bitmap createBitmap() {
        return MarkerBitmapFactory.createLabelBitmap(context.getResources().getDisplayMetrics().density);
    }

    @Override
    synchronized void releaseGL(GL11 gl) {
        if(nameView != null){
            nameView.releaseGL(gl);
        }
        if (marker != null) {
            // Releases the caption and marker textures together with the base view when the layer
            // releases this label.
            marker.release(gl);
        }
        super.releaseGL(gl);
    }

    @Override
    void onClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    void unload() {
        super.unload();
        if (nameView != null) {
            nameView.unload();
        }
        // Drops the marker so it is rebuilt on the next draw, and clears markerDirty because no
        // old marker is left to release.
        marker = null;
        markerDirty = false;
    }

    @Override
    boolean drawLabel(GL11 gl, MapRenderContext renderContext) {
        if (super.isReady()) {
            // Listeners run only while the base view is ready, and their return values are
            // ignored.
            for (SpotDrawListener listener : drawListeners) {
                listener.draw(gl, renderContext);
            }
        }
        // If the base label is not ready, neither the caption nor the marker is drawn.
        if (!super.drawLabel(gl, renderContext)) {
            return false;
        }
        NTNvCamera camera = renderContext.getCamera();
        if(nameView != null){
            // The caption texture is built once and then reused.
            if (nameView.getTexture() == null) {
                BitmapTexture2 nameBitmap = createNameTexture(gl);
                nameView.setTexture(nameBitmap, NTGLView.NTGLTextureType.NORMAL);
            }
            NTVector2 location = new NTVector2();
            // The caption is anchored at the spot's geographic location projected through the
            // camera, not at the base view's position.
            camera.worldToClient(getLocation(), location);
            nameView.setPosition(location);
            nameView.draw(gl);
        }

        if (markerId != Integer.MIN_VALUE) {
            if (markerDirty) {
                if (marker != null) {
                    marker.release(gl);
                    marker = null;
                }
                markerDirty = false;
            }
            if (marker == null) {
                marker = new BitmapTexture(context, gl, markerId, renderContext.getTextureLoader());
            }
            // Places the marker relative to the base label: x moves left by half the base height
            // and y moves by half the base width, then the marker is centered on that point. For
            // screen point (100, 200), a 40-wide by 60-tall base and a 16x16 marker, this gives
            // (70, 220) and then (62, 212).
            NTVector2 point = new NTVector2(super.getScreenPosition());
            point.x -= super.getTextureHeight() / 2f;
            point.y += super.getTextureWidth() / 2f;
            point.x -= marker.getWidth() / 2f;
            point.y -= marker.getHeight() / 2f;
            marker.draw(gl, camera, point.x, point.y);
        }
        return true;
    }

}
