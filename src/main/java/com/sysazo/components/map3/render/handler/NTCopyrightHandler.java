package com.sysazo.components.map3.render.handler;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The copyright notices of the map data shown, and who is told when they change.
 */
public class NTCopyrightHandler {

    public interface CopyrightListener {
        void onCopyrightChange(Set<String> names);
    }

    /** Gives the notices of the data used at a zoom level. */
    public interface CopyrightSource {
        Set<String> getCopyright(int zoomLevel);
    }

    private final CopyrightSource source;
    private CopyrightListener listener;
    private Set<String> lastNames = new LinkedHashSet<>();

    public NTCopyrightHandler(CopyrightSource source) {
        this.source = source;
    }

    public synchronized void setCopyrightHandler(CopyrightListener listener) {
        this.listener = listener;
    }

    public synchronized Set<String> getCopyrightTexts(int zoomLevel) {
        Set<String> names = source.getCopyright(zoomLevel);
        return names == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(names);
    }

    /** Tells the listener when the notices at the zoom level differ from the last ones told. */
    public void update(int zoomLevel) {
        CopyrightListener l;
        Set<String> names = getCopyrightTexts(zoomLevel);
        synchronized (this) {
            if (names.equals(lastNames)) {
                return;
            }
            lastNames = names;
            l = listener;
        }
        if (l != null) {
            l.onCopyrightChange(names);
        }
    }
}
