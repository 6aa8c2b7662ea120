/*
 * Each recording override first notes its argument and then calls the Canvas method, so the bitmap
 * also receives the drawing and a test can check both. The lists grow in drawing order, one entry
 * per call.
 */
package com.evralor.gpsapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** A canvas on a bitmap that also keeps what was drawn on it: texts, their paint's shadow colour, bitmaps, rotations. */
public class RecordingCanvas extends Canvas {

    public final List<String> texts = new ArrayList<>();
    public final List<Integer> textShadows = new ArrayList<>();
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final List<Float> rotations = new ArrayList<>();

    public RecordingCanvas(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        // texts and textShadows grow together, so the same index pairs a text with its paint's
        // shadow colour.
        textShadows.add(paint.getShadowLayerColor());
        super.drawText(text, x, y, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        bitmaps.add(bitmap);
        super.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void rotate(float degrees) {
        rotations.add(degrees);
        super.rotate(degrees);
    }
}
