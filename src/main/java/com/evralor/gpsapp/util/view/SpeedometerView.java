/*
 * Draws an animated speedometer with a small compass dial, and redraws itself about 30 times a
 * second. setGPSData stores the latest speed and bearing in static fields. Each onDraw pass waits
 * out the rest of a 33 ms frame. drawSpeedoMeter then paints the background, a speed pointer
 * rotated by calculatedSpeedAngle, a compass pointer rotated by the bearing and the four cardinal
 * letters, and invalidate queues the next pass. calculatedSpeedAngle moves the shown speed a step
 * toward the reported one on each call, so the pointer glides only while frames keep coming.
 */
package com.evralor.gpsapp.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evralor.gpsapp.R;

public class SpeedometerView extends ImageView {

    /**
     * Screen density; drawing offsets are scaled by scale / 1.5 and the cardinal text size by
     * scale.
     */
    final float scale = getContext().getResources().getDisplayMetrics().density;
    /**
     * Static, so every instance shares one decoded copy of each bitmap, loaded by the first
     * constructor that finds the low background null.
     */
    private static Bitmap speedometerBackgroundLow;
    private static Bitmap speedometerBackgroundHigh;
    private static Bitmap speedometerPointer;
    private static Bitmap compasPointer;
    /**
     * Speed the pointer currently shows, stepped toward speed once per frame; like bearing,
     * speedLOW and speed it is static, so all instances read and write the same values.
     */
    private static float animatedSpeed;
    private static float bearing;
    /**
     * Picks the low or high background and angle formula; set in calculatedSpeedAngle with a gap
     * between 200 and 250 so the dial does not flip back and forth.
     */
    private static Boolean speedLOW = true;
    long startTime;
    long endTime;
    private static int speed;
    Context _context;
    Paint paintBitmap;
    Paint paintCardinals;

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        paintBitmap.setFilterBitmap(true);
        paintBitmap.setDither(true);
        paintCardinals = new Paint();
        paintCardinals.setColor(Color.rgb(143, 143, 143));
        paintCardinals.setTypeface(Typeface.DEFAULT_BOLD);
        paintCardinals.setTextAlign(Paint.Align.CENTER);
        paintCardinals.setAntiAlias(true);

        // Only the low background is checked, because all four bitmaps are decoded together in
        // this block.
        if (speedometerBackgroundLow == null) {
            speedometerBackgroundLow = BitmapFactory.decodeResource(getResources(), R.drawable.speedometer_background_low);
            speedometerBackgroundHigh = BitmapFactory.decodeResource(getResources(), R.drawable.speedometer_background_hi);
            speedometerPointer = BitmapFactory.decodeResource(getResources(), R.drawable.speedometer_pointer);
            compasPointer = BitmapFactory.decodeResource(getResources(), R.drawable.compass_pointer);
        }
        // Seeds the frame timer so the first onDraw measures its wait from construction.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {
        endTime = System.currentTimeMillis();
        long elapsedMilliSeconds = endTime - startTime;
        // Sleeps only for what is left of the frame, e.g. 20 ms since the last frame start gives a
        // 13 ms sleep, and 40 ms gives none.
        long millisBeforeNextFrame = 33 - elapsedMilliSeconds; // 30 fps
        if (millisBeforeNextFrame > 0) {
            try {
                Thread.sleep(millisBeforeNextFrame);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Taken after the sleep, so the next frame is timed from the start of this one's drawing.
        startTime = System.currentTimeMillis();
        drawSpeedoMeter(canvas);
        // The ImageView's own drawable, if any, is painted over the dial.
        super.onDraw(canvas);
        invalidate(); // flag that we want to redraw next frame
    }

    private void drawSpeedoMeter(Canvas canvas) {
        float px, py;
        int boundsX, boundsY, largestSize;

        // Fits a square of the smaller side, centered on the longer axis; e.g. 400x300 gives px
        // 50, py -50, so the square spans x 50..350 and y 0..300.
        if (getWidth() > getHeight()) {
            px = (getWidth() - getHeight()) / 2;
            py = (getHeight() - getWidth()) / 2;
            largestSize = getHeight();
        } else if (getWidth() < getHeight()) {
            px = (getWidth() - getHeight()) / 2;
            py = (getHeight() - getWidth()) / 2;
            largestSize = getWidth();
        } else {
            px = 0;
            py = 0;
            largestSize = getWidth();
        }

        // The negative offset belongs to the shorter axis, which the square fills from 0.
        if (px > 0) {
            boundsX = (int) px;
        } else {
            boundsX = 0;
        }

        if (py > 0) {
            boundsY = (int) py;
        } else {
            boundsY = 0;
        }

        // Scales every bitmap and bitmap-relative offset to the low background's width, e.g. a 300
        // px square over a 600 px bitmap gives 0.5.
        float scaleFactor = largestSize / (float) (speedometerBackgroundLow.getWidth());
        // largestSize / 2 is integer division, so an odd size puts the center half a pixel toward
        // the top-left.
        float cx = boundsX + largestSize / 2;
        float cy = boundsY + largestSize / 2;
        float x0 = boundsX;
        float y0 = boundsY;
        float x1 = boundsX + largestSize;
        float y1 = boundsY + largestSize;
        RectF destBounds = new RectF(x0, y0, x1, y1);

        if (speedLOW) {
            Rect src = new Rect(0, 0, speedometerBackgroundLow.getWidth(), speedometerBackgroundLow.getHeight());
            canvas.drawBitmap(speedometerBackgroundLow, src, destBounds, null);
        } else {
            Rect src = new Rect(0, 0, speedometerBackgroundHigh.getWidth(), speedometerBackgroundHigh.getHeight());
            canvas.drawBitmap(speedometerBackgroundHigh, src, destBounds, null);
        }

        //** DRAW SPEED POINTER
        float speedPointerLeft = (float) (x0 + (50 * (scale / 1.5)) * scaleFactor);
        // The pointer bitmap is stretched from near the left edge to the center at angle zero,
        // then rotated about the center by the speed angle.
        float speedPointerRight = cx;
        float speedPointerBottom = cy;
        float speedPointerTop = (float) ((cy - (speedometerPointer.getHeight()) * (scaleFactor)) * 1.41);

        // save and restore keep the rotation from affecting the compass and text drawn later.
        canvas.save();
        canvas.rotate(calculatedSpeedAngle(), cx, cy);
        destBounds = new RectF(speedPointerLeft, speedPointerTop, speedPointerRight, speedPointerBottom);
        Rect src = new Rect(0, 0, speedometerPointer.getWidth(), speedometerPointer.getHeight());
        canvas.drawBitmap(speedometerPointer, src, destBounds, paintBitmap);
        canvas.restore();

        // Moves the center to the compass dial, which sits below and to the right of the
        // speedometer center.
        cx += 87 * (scale / 1.5) * scaleFactor;
        cy += 84 * (scale / 1.5) * scaleFactor;

        //** DRAW COMPASS
        float compasLeft = cx - (compasPointer.getWidth() / 2) * scaleFactor;
        float compasRight = cx + (compasPointer.getWidth() / 2) * scaleFactor;
        float compasBottom = (float) (cy - (5 * (scale / 1.5)) * scaleFactor);
        float compasTop = (float) (cy - (compasPointer.getHeight() + 10 * (scale / 1.5)) * scaleFactor);

        canvas.save();
        canvas.rotate(bearing, cx, cy);
        destBounds = new RectF(compasLeft, compasTop, compasRight, compasBottom);
        Rect src2 = new Rect(0, 0, compasPointer.getWidth(), compasPointer.getHeight());
        canvas.drawBitmap(compasPointer, src2, destBounds, paintBitmap);
        canvas.restore();

        //DRAW CARDINALS (N S W E)
        paintCardinals.setTextSize(10 * scale);
        // East and west are placed at the same radius as north and south, pointer height plus 17
        // units; their 4-unit downward shift is not multiplied by scaleFactor.
        canvas.drawText(_context.getString(R.string.east), (float) (cx + (compasPointer.getHeight() + 17 * (scale / 1.5)) * scaleFactor), (float) (cy + (4 * (scale / 1.5))), paintCardinals);
        canvas.drawText(_context.getString(R.string.west), (float) (cx - (compasPointer.getHeight() + 17 * (scale / 1.5)) * scaleFactor), (float) (cy + (4 * (scale / 1.5))), paintCardinals);
        canvas.drawText(_context.getString(R.string.north), cx, (float) (cy - (compasPointer.getHeight() + 17 * (scale / 1.5)) * scaleFactor), paintCardinals);
        canvas.drawText(_context.getString(R.string.south), cx, (float) (cy + (4 * (scale / 1.5)) + (compasPointer.getHeight() + 17 * (scale / 1.5)) * scaleFactor), paintCardinals);
    }

    public void setGPSData(float speed, float bearing) {
        // A bearing of -1 or less leaves the previous bearing in place, so the compass does not
        // jump.
        if (bearing > -1) {
            SpeedometerView.bearing = bearing;
        }
        // Speed is truncated to an int, so the animation steps below stay whole numbers and the
        // 1-unit step cannot overshoot.
        SpeedometerView.speed = (int) speed;
    }

    private float calculatedSpeedAngle() {
        float modifiedSpeed;
        //* Inertia effect
        if (animatedSpeed < 1) {
            modifiedSpeed = SpeedometerView.speed;
        } else {
            // The step grows with the gap, e.g. shown 100, target 0: the gap is 100, not over 100
            // but over 50, so the next frame shows 94.
            if (SpeedometerView.speed < animatedSpeed) {//slow down
                if (animatedSpeed - SpeedometerView.speed > 400) {
                    modifiedSpeed = animatedSpeed - 40;
                } else if (animatedSpeed - SpeedometerView.speed > 200) {
                    modifiedSpeed = animatedSpeed - 16;
                } else if (animatedSpeed - SpeedometerView.speed > 100) {
                    modifiedSpeed = animatedSpeed - 8;
                } else if (animatedSpeed - SpeedometerView.speed > 50) {
                    modifiedSpeed = animatedSpeed - 6;
                } else if (animatedSpeed - SpeedometerView.speed > 25) {
                    modifiedSpeed = animatedSpeed - 4;
                } else if (animatedSpeed - SpeedometerView.speed > 5) {
                    modifiedSpeed = animatedSpeed - 2;
                } else {
                    modifiedSpeed = animatedSpeed - 1;
                }
            } else if (SpeedometerView.speed > animatedSpeed) { //speed up
                if (SpeedometerView.speed - animatedSpeed > 400) {
                    modifiedSpeed = animatedSpeed + 40;
                } else if (SpeedometerView.speed - animatedSpeed > 200) {
                    modifiedSpeed = animatedSpeed + 16;
                } else if (SpeedometerView.speed - animatedSpeed > 100) {
                    modifiedSpeed = animatedSpeed + 8;
                } else if (SpeedometerView.speed - animatedSpeed > 50) {
                    modifiedSpeed = animatedSpeed + 6;
                } else if (SpeedometerView.speed - animatedSpeed > 25) {
                    modifiedSpeed = animatedSpeed + 4;
                } else if (SpeedometerView.speed - animatedSpeed > 5) {
                    modifiedSpeed = animatedSpeed + 2;
                } else {
                    modifiedSpeed = animatedSpeed + 1;
                }
            } else {//equals
                modifiedSpeed = animatedSpeed;
            }
        }
        // Kept between frames, which is why this method must be called exactly once per frame.
        animatedSpeed = modifiedSpeed;

        // Between 200 and 250 the current range is kept, e.g. falling from 260 stays high until
        // 200.
        if (modifiedSpeed >= 250) {
            speedLOW = false;
        } else if (modifiedSpeed <= 200) {
            speedLOW = true;
        }

        if (speedLOW) { // angles for the low-range background
            // At rest the pointer sits half a degree past the zero-speed angle.
            if (modifiedSpeed == 0 && SpeedometerView.speed == 0) {
                return 262.5f;
            }

            // Low range turns one degree per unit from 261, e.g. 100 gives 361, which rotate
            // treats as 1 degree.
            return modifiedSpeed + 261;
        }

        // High range turns one degree per 5 units above 100, e.g. 300 gives 261 + 200 / 5 = 301.
        modifiedSpeed -= 100;

        return 261 + modifiedSpeed / 5f;
    }
}
