/*
 * Stand-in for the Google Maps v1 add-on: an overlay of markers that a subclass supplies through
 * size() and createItem(), and that populate() reads. It draws nothing and takes no touches.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    protected final List<Item> fPopulated = new ArrayList<Item>();

    /** The marker is not drawn here. */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /** Anchors the marker so that the bottom centre of its image sits on the point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(),
                marker.getIntrinsicWidth() - marker.getIntrinsicWidth() / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        fPopulated.clear();
        for (int i = 0; i < size(); i++) {
            fPopulated.add(createItem(i));
        }
    }

    public Item getItem(int position) {
        return fPopulated.get(position);
    }
}
