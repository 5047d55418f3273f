/*
 * Extends Gallery so that each child is drawn according to its distance from the centre.
 * getEffectAmount turns that distance into a value from -1 to 1. getChildStaticTransformation uses
 * the value for alpha, a Y rotation and a scale, and drawChild uses its magnitude to desaturate
 * the child through an offscreen layer. The setters only store values, which take effect on the
 * next drawing pass; setUnselectedAlpha is the only one that also passes its value to Gallery.
 */
package com.alraren.watch.app.ui.main.custom.FancyCoverFlow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow carousel: the further an item is from the centre, the smaller, more transparent, less
 * saturated and more rotated it is drawn.
 */
public class FancyCoverFlow extends Gallery {
    /**
     * Defaults: an item at full distance is drawn at 30% alpha and 75% size, rotated 75 degrees. A
     * saturation of 1 leaves colours unchanged.
     */
    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private final Camera transformationCamera = new Camera();
    private final Paint saturationPaint = new Paint();

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * 0 scales items towards their top edge, 1 towards their bottom edge.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /**
     * -1..1: how far the child's centre is from the carousel's centre, relative to half a
     * carousel plus half an item.
     */
    private float getEffectAmount(View child) {
        // Divides by half the carousel plus half the child, which is the offset at which the child
        // has just left the carousel. For example, with a 1000 px carousel and a 200 px child at
        // left 700, the offset is 300 and the effect is 0.5.
        float distance = (getWidth() + child.getWidth()) / 2f;
        // Before layout both widths are 0, so this guard avoids a division by zero.
        if (distance == 0) {
            return 0;
        }
        float offset = (child.getLeft() + child.getWidth() / 2f) - getWidth() / 2f;
        // Clamped so that children beyond that point get the full effect and no more.
        return Math.max(-1f, Math.min(1f, offset / distance));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = getEffectAmount(child);
        float amount = Math.abs(effect);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        // Alpha falls linearly from 1 at the centre to unselectedAlpha at full distance; for
        // example, amount 0.5 gives 1 - 0.7 × 0.5 = 0.65.
        t.setAlpha(1f - (1f - unselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        float pivotX = child.getWidth() / 2f;
        float pivotY = child.getHeight() * scaleDownGravity;
        if (maxRotation != 0) {
            transformationCamera.save();
            // The sign of effect sets the direction, so children right of centre turn the opposite
            // way to those on the left; for example, effect 0.5 rotates by -37.5 degrees.
            transformationCamera.rotateY(-maxRotation * effect);
            transformationCamera.getMatrix(matrix);
            transformationCamera.restore();
            // Camera rotates about the origin, so the child's centre is moved there before the
            // rotation and moved back after it.
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        }
        // The scale drops from 1 to unselectedScale, so amount 0.5 gives 0.875. It is applied
        // about the horizontal centre and a vertical point set by scaleDownGravity.
        float zoom = 1f - (1f - unselectedScale) * amount;
        matrix.postScale(zoom, zoom, pivotX, pivotY);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float amount = Math.abs(getEffectAmount(child));
        // The layer is skipped when saturation is unchanged or the child sits exactly in the
        // centre.
        if (unselectedSaturation == 1f || amount == 0f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1f - (1f - unselectedSaturation) * amount);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The layer spans the child's horizontal extent over the full height, and the paint's
        // colour filter is applied when restoreToCount composites it back.
        int count = canvas.saveLayer(child.getLeft(), 0, child.getRight(), getHeight(), saturationPaint);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return more;
    }
}
