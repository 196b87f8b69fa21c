/*
 * Holds zoom and gesture state for an image view. Minimum and maximum scale come from "min-scale"
 * and "max-scale" attributes in LOCAL_NS and default to 0 when absent. The mode is a plain int,
 * one of the four MODE values, and setMode does not check it.
 */
package com.talbelia.xkcd.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public static final String LOCAL_NS = "http://schemas.app.example/android";

    public static int MODE_STATIONARY = 0;
    public static int MODE_PANNING = 1;
    public static int MODE_ZOOMING = 2;
    public static int MODE_DOUBLETAP = 3;

    private int mode = MODE_STATIONARY;

    /**
     * Field initializers run after the ImageView constructor, so this stores the view's position
     * at construction time.
     */
    private float mStartX = getX();
    private float mStartY = getY();
    private float mMinScale;
    private float mMaxScale;

    private float mScale;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // mMinScale and mMaxScale are still 0 here, so a missing attribute leaves the limit at 0.
        setMinScale(attrs.getAttributeFloatValue(LOCAL_NS, "min-scale", mMinScale));
        setMaxScale(attrs.getAttributeFloatValue(LOCAL_NS, "max-scale", mMaxScale));
        // Starts unzoomed, so the first double tap zooms in.
        setScale(mMinScale);
    }

    public float getScale() { return mScale; }

    /**
     * Clamps to [min, max]. With min 1 and max 3, setScale(5) gives max(1, min(5, 3)) = 3. If min
     * is above max, the result is min.
     */
    public void setScale(float scale) { mScale = Math.max(mMinScale, Math.min(scale, mMaxScale)); }

    public void setMinScale(float min) { mMinScale = min; }

    public void setMaxScale(float max) { mMaxScale = max; }

    public float getMinScale() { return mMinScale; }

    public float getMaxScale() { return mMaxScale; }

    public int mode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getStartX() { return mStartX; }

    public float getStartY() { return mStartY; }
}
