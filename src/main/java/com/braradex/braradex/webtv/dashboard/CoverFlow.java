package com.braradex.braradex.webtv.dashboard;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Carousel of the main menu: a Gallery whose side items turn away around the Y axis and sit
 * deeper than the centred one. The items take the image size set here (0 keeps their own size).
 */
public class CoverFlow extends Gallery {

    private final Camera mCamera = new Camera();
    private int mMaxRotationAngle = 60;
    /** Depth of the centred item; negative values bring it closer. */
    private int mMaxZoom = -120;
    private float imageWidth;
    private float imageHeight;

    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setMaxZoom(int maxZoom) {
        mMaxZoom = maxZoom;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (adapter instanceof LocalImageAdapter) {
            ((LocalImageAdapter) adapter).setImageSize((int) imageWidth, (int) imageHeight);
        }
        super.setAdapter(adapter);
    }

    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int childWidth = Math.max(child.getWidth(), 1);
        // Example: an item one width left of the centre turns by the full angle.
        int rotationAngle = (int) ((float) (getCenterOfCoverflow() - childCenter) / childWidth * mMaxRotationAngle);
        rotationAngle = Math.max(-mMaxRotationAngle, Math.min(mMaxRotationAngle, rotationAngle));

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        mCamera.save();
        Matrix matrix = t.getMatrix();
        int rotation = Math.abs(rotationAngle);
        mCamera.translate(0.0f, 0.0f, 100.0f);
        if (rotation < mMaxRotationAngle) {
            mCamera.translate(0.0f, 0.0f, (float) (mMaxZoom + rotation * 1.5));
        }
        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(matrix);
        matrix.preTranslate(-child.getWidth() / 2.0f, -child.getHeight() / 2.0f);
        matrix.postTranslate(child.getWidth() / 2.0f, child.getHeight() / 2.0f);
        mCamera.restore();
        return true;
    }
}
