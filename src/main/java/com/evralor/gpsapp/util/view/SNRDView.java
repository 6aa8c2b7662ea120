/*
 * Draws a satellite signal-strength bar chart onto an Android ImageView. It draws reference lines
 * for SNR 10 to 40, one bar per satellite sized by its SNR and coloured by whether it is used in
 * the fix, PRN labels, a bracket with a provider name under each provider group, counts of
 * satellites in view and in use, and an accuracy string. Callers pass satellites through
 * setSatellites, which invalidates the view, and the accuracy text through setGPSData, which does
 * not. onDraw must run drawVerticalLines first, because it sets axisLineY for the later steps.
 * drawSatellites must run before drawSatellitesStatus, because it fills the inView and inUse
 * counters that drawSatellitesStatus prints.
 */
package com.evralor.gpsapp.util.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.GpsSatellite;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evralor.gpsapp.BaseActivity;
import com.evralor.gpsapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws a bar diagram of satellite signal-to-noise ratios grouped by provider.
 */
public class SNRDView extends ImageView {


    /**
     * Used both as the drawn provider labels and as the keys drawBrackets compares against to pick
     * a measured text width.
     */
    private static final String GLONASS = "GLONASS";
    private static final String GPS = "GPS";
    private static final String BEIDOU = "BeiDou";
    /**
     * Bitmaps are static, so every instance shares them; the constructor decodes each one only
     * while it is still null.
     */
    private static Bitmap axisLine;
    private static Bitmap bar_blue;
    private static Bitmap bar_gray;
    private static Bitmap bar_orange;
    private static Bitmap bracketLeft;
    private static Bitmap bracketMiddle;
    private static Rect bracketMiddleRect;
    private static Bitmap bracketRight;
    /**
     * Static scratch rectangle that fillHelperRect overwrites for each bracket, so it only holds
     * the bounds of the bracket drawn most recently.
     */
    private static RectF helperRect = new RectF();

    Paint paintSat;
    Paint paintSatSNRText;
    Paint paintHLineSolid, paintBitmap, paintProviderName;

    /**
     * Pixel y of the SNR-zero baseline, written by drawVerticalLines on every draw and read later
     * in the same pass as the bars' bottom edge and the brackets' reference height.
     */
    private int axisLineY;

    /**
     * Left x of the provider bracket being placed; each group's bracket moves it to the first bar
     * of the next group.
     */
    private int barX;

    /**
     * These three groups are cleared and refilled from the satellite iterator on every draw, so
     * they only reflect the latest pass.
     */
    private List<GpsSatellite> glonassSatellites = new ArrayList<>();
    private List<GpsSatellite> gpsSatellites = new ArrayList<>();
    private List<GpsSatellite> beidouSatellites = new ArrayList<>();

    /**
     * Text metrics are measured once in the constructor with paintProviderName, so changing that
     * paint's text size later would make the brackets and labels go out of place.
     */
    private int providerTextHeight;

    private int gpsTextWidth;

    private int glonassTextWidth;

    private int beidouTextWidth;

    Activity _context;
    /**
     * Each draw drains this iterator and replaces it with an iterator over a copy, so the same
     * satellites can be drawn again on the next pass.
     */
    Iterator<GpsSatellite> itSatellites;

    String accuracy;

    /**
     * Static display density, overwritten by each new instance; all dp-style constants are
     * multiplied by it to get pixels.
     */
    static float scale;
    private float providerBottomPadding;
    private int prnValueHeight;

    /**
     * Recounted from zero on each drawSatellites pass: inView counts satellites with a non-zero
     * SNR, and inUse counts those used in the fix.
     */
    int inView = 0;
    int inUse = 0;


    public SNRDView(Activity context) {
        super(context);
        _context = context;
        // Density turns the dp-like constants below into pixels, for example a 10.66 text size at
        // density 3 gives about 32 px.
        scale = getContext().getResources().getDisplayMetrics().density;
        paintSat = new Paint();
        paintSat.setARGB(200, 255, 255, 255);
        paintSat.setStyle(Paint.Style.FILL);
        paintSat.setAntiAlias(true);
        paintSatSNRText = new Paint();
        paintSatSNRText.setColor(Color.WHITE);
        paintSatSNRText.setStyle(Paint.Style.FILL);
        paintSatSNRText.setTextAlign(Paint.Align.CENTER);
        paintSatSNRText.setTextSize(10.66f * scale);
        paintSatSNRText.setAntiAlias(true);
        paintHLineSolid = new Paint();
        paintHLineSolid.setColor(Color.WHITE);
        paintHLineSolid.setStyle(Paint.Style.STROKE);
        paintHLineSolid.setStrokeWidth(2);
        paintHLineSolid.setAntiAlias(true);
        paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        paintBitmap.setFilterBitmap(true);
        paintBitmap.setDither(true);
        paintProviderName = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProviderName.setColor(Color.rgb(171, 86, 245));
        paintProviderName.setTextSize(12f * scale);

        if (axisLine == null) {
            axisLine = BitmapFactory.decodeResource(getResources(), R.drawable.axis_line);
            bar_blue = BitmapFactory.decodeResource(getResources(), R.drawable.bar_blue);
            bar_gray = BitmapFactory.decodeResource(getResources(), R.drawable.bar_gray);
            bar_orange = BitmapFactory.decodeResource(getResources(), R.drawable.bar_orange);
        }
        if (bracketLeft == null) {
            bracketLeft = BitmapFactory.decodeResource(getResources(), R.drawable.bracket_left_part);
        }
        if (bracketRight == null) {
            bracketRight = BitmapFactory.decodeResource(getResources(), R.drawable.bracket_right_part);
        }
        if (bracketMiddle == null) {
            bracketMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.bracket_middle_part);
        }
        // Needs bracketMiddle to be decoded already, so this line has to come after the null
        // checks above.
        bracketMiddleRect = new Rect(0, 0, bracketMiddle.getWidth(), bracketMiddle.getHeight());

        Rect providerNameBounds = new Rect();
        // The height is measured from the first six characters of the GLONASS label; only the
        // top-to-bottom extent of the result is kept.
        paintProviderName.getTextBounds(GLONASS, 0, 6, providerNameBounds);
        providerTextHeight = providerNameBounds.bottom - providerNameBounds.top;

        gpsTextWidth = (int) paintProviderName.measureText(GPS);

        glonassTextWidth = (int) paintProviderName.measureText(GLONASS);

        beidouTextWidth = (int) paintProviderName.measureText(BEIDOU);

        // providerTextHeight is already in pixels, so this padding grows with the square of the
        // density.
        providerBottomPadding = providerTextHeight * scale;

        // Taken from the same bounds, so it always equals providerTextHeight.
        prnValueHeight = providerNameBounds.bottom - providerNameBounds.top;

    }


    @Override
    public void onDraw(Canvas canvas) {
        BaseActivity.setConfiguration(_context, null);

        // drawVerticalLines stores axisLineY before drawSatellites reads it, and drawSatellites
        // sets the counters that drawSatellitesStatus prints, so these three calls must stay in
        // this order.
        drawVerticalLines(canvas);
        drawSatellites(canvas);
        drawSatellitesStatus(canvas);
        // Called last, so any image set on the ImageView itself is painted over the chart.
        super.onDraw(canvas);

    }

    public void setSatellites(Iterator<GpsSatellite> gps) {
        itSatellites = gps;
        // invalidate schedules onDraw, which is where the iterator is actually consumed.
        invalidate();
    }


    /**
     * Bar spacing uses the width of the activity's diagram LinearLayout, not this view's own
     * width.
     */
    private void drawSatellites(Canvas canvas) {
        // width of the diagram container
        int width = ((LinearLayout) _context.findViewById(R.id.diagram)).getWidth();

        int barsLeft;
        inView = 0;
        inUse = 0;

        // Left margin for the first bar, about 99 px at density 3 (3 × 33.33 truncated).
        barsLeft = (int) (scale * 33.33333333333333333333);

        barX = barsLeft;

        int barsBottom, barWidth, barLeft;

        barsBottom = (int) (getHeight() - scale * 16.666666666666668);

        GpsSatellite gs;
        int cnt;

        if (itSatellites != null) {
            ArrayList<GpsSatellite> listCopy = new ArrayList<>();
            glonassSatellites.clear();
            gpsSatellites.clear();
            beidouSatellites.clear();

            while (itSatellites.hasNext()) {
                gs = itSatellites.next();
                listCopy.add(gs);

                // PRNs 1 to 64 are grouped as GPS and 65 to 199 as GLONASS; every other value,
                // including 0, negatives and 200 and above, goes into the BeiDou group.
                if ((gs.getPrn() > 0) && (gs.getPrn() < 65)) {
                    gpsSatellites.add(gs);
                } else if ((gs.getPrn() >= 65) && (gs.getPrn() < 200)) {
                    glonassSatellites.add(gs);
                } else {
                    beidouSatellites.add(gs);
                }
            }
            // Restores an iterator over the same satellites so later redraws, such as a redraw
            // triggered only by a resize, still have data.
            itSatellites = listCopy.iterator();

            barLeft = barsLeft;
            cnt = listCopy.size();
            // At least 13 bar slots are used, so a few satellites do not produce very wide bars.
            // For example, with a width of 1080 and a 40 px gray bitmap, 13 or fewer satellites
            // get (1080−80)/13 = 76 px each, while 20 satellites get 50 px each; the division is
            // integer.
            if (cnt > 13) {
                barWidth = (width - (bar_gray.getWidth() * 2)) / cnt;
            } else {
                barWidth = (width - (bar_gray.getWidth() * 2)) / 13;
            }


            for (GpsSatellite g : listCopy) {
                if (g.getSnr() != 0) {
                    inView++;
                }
                if (g.usedInFix()) {
                    inUse++;
                }

                // The height is scaled against barsBottom, while the bar's lower edge is placed at
                // axisLineY from drawVerticalLines.
                int barHeight = getSNRHeight(barsBottom, g.getSnr());
                RectF rt = new RectF(barLeft, barsBottom - barHeight, barWidth + barLeft, axisLineY);
                // Category 0, 1 or 2 picks the bar bitmap and a matching glow colour for the PRN
                // text drawn next.
                int paint = checkPaintColor(g, paintSat);
                switch (paint) {
                    case 0:
                        paintSatSNRText.setShadowLayer(8.0F, 1.0F, 1.0F, Color.rgb(122, 135, 141));
                        canvas.drawBitmap(bar_gray, new Rect(0, 0, bar_gray.getWidth(), bar_gray.getHeight()), rt, paintBitmap);
                        break;
                    case 1:
                        paintSatSNRText.setShadowLayer(8.0F, 1.0F, 1.0F, Color.rgb(255, 191, 39));
                        canvas.drawBitmap(bar_orange, new Rect(0, 0, bar_orange.getWidth(), bar_orange.getHeight()), rt, paintBitmap);
                        break;
                    case 2:
                        paintSatSNRText.setShadowLayer(8.0F, 1.0F, 1.0F, Color.rgb(70, 180, 231));
                        canvas.drawBitmap(bar_blue, new Rect(0, 0, bar_blue.getWidth(), bar_blue.getHeight()), rt, paintBitmap);
                        break;

                }
                float y = (float) (barsBottom - prnValueHeight - scale * 13.33);
                paintSatSNRText.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(Integer.toString(g.getPrn()), barLeft + barWidth / 2, y, paintSatSNRText);
                // Clears the shadow and bold face after each label, so the next bar's case can set
                // its own colour.
                paintSatSNRText.setShadowLayer(0f, 0f, 0f, 0);
                paintSatSNRText.setTypeface(Typeface.DEFAULT);
                barLeft += barWidth;

            }
            int left = (int) (scale * 33.33333333333333333333);
            float gpsSatellitePrnTop;
            // Walks the GPS group's slots; on its last satellite it draws a bracket from barX to
            // two-thirds into that bar, then moves barX to the following slot. For example, with a
            // start of 99, a bar width of 76 and 3 GPS satellites, the bracket ends at 251 + 50.67
            // ≈ 301.7 and barX becomes 327. An empty group draws no bracket and leaves barX
            // unchanged.
            for (int i = 0; i < gpsSatellites.size(); i++) {

                if (i == gpsSatellites.size() - 1) {
                    gpsSatellitePrnTop = axisLineY + scale * 13.33F + prnValueHeight;
                    float top = gpsSatellitePrnTop + 15;
                    float bottom = gpsSatellitePrnTop + 15;
                    drawBrackets(canvas, GPS, barX, top, left + barWidth / 1.5f, bottom);
                    barX = left + barWidth;
                }
                left = left + barWidth;
            }

            // Continues from the x where the GPS loop stopped, so the brackets assume the groups
            // follow one another in GPS, GLONASS, BeiDou order.
            for (int i = 0; i < glonassSatellites.size(); i++) {
                if (i == glonassSatellites.size() - 1) {
                    gpsSatellitePrnTop = axisLineY + scale * 13.33F + prnValueHeight;
                    float top = gpsSatellitePrnTop + 15;
                    float bottom = gpsSatellitePrnTop + 15;
                    drawBrackets(canvas, GLONASS, barX, top, left + barWidth / 1.5f, bottom);
                    barX = left + barWidth;
                }
                left = left + barWidth;
            }
            // BeiDou is the last group, so barX is not advanced after its bracket.
            for (int i = 0; i < beidouSatellites.size(); i++) {
                if (i == beidouSatellites.size() - 1) {
                    gpsSatellitePrnTop = axisLineY + scale * 13.33F + prnValueHeight;
                    float top = gpsSatellitePrnTop + 15;
                    float bottom = gpsSatellitePrnTop + 15;
                    drawBrackets(canvas, BEIDOU, barX, top, left + barWidth / 1.5f, bottom);
                }
                left = left + barWidth;
            }

        }

    }


    /**
     * Maps SNR linearly so that 60 would span c0 minus 13.33 dp. For example, with c0 = 500 at
     * density 3 it gives (500−40)/60 × 30 = 230 px. An SNR of 0 gives 0, and the cast truncates.
     */
    private static int getSNRHeight(int c0, float snr) {

        return (int) ((c0 - scale * 13.333333333333334) / 60 * snr);
    }

    /**
     * Returns the bar color category: 0 when not used in fix, 1 when used with an SNR below 30,
     * 2 when used with a stronger signal.
     */
    private int checkPaintColor(GpsSatellite g, Paint p) {
        if (g.usedInFix()) {
            // An SNR of exactly 30 falls into category 2.
            if (g.getSnr() < 30) {
                return 1;
            } else {
                return 2;
            }
        }

        return 0;
    }

    private void drawVerticalLines(Canvas canvas) {

        // This local shadows the field and is copied into it below so the other draw steps can use
        // it.
        int axisLineY;
        float bottomTextY;

        Paint paint = new Paint(paintSatSNRText);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setARGB(255, 255, 255, 255);
        paint.setColor(Color.WHITE);

        bottomTextY = getHeight() - providerBottomPadding - providerTextHeight;

        // Leaves room below the baseline for the PRN text, the bracket bitmap and the provider
        // name, plus an 8 px gap.
        axisLineY = (int) (bottomTextY - bracketLeft.getHeight() - prnValueHeight - 8f);
        this.axisLineY = axisLineY;

        // getSNRHeight with 0 returns 0, so this solid line sits exactly on the baseline.
        canvas.drawLine(0, axisLineY
                        - getSNRHeight(axisLineY, 0), getWidth(), axisLineY - getSNRHeight(axisLineY, 0),
                paintHLineSolid);

        // The dashed axis bitmap is stretched from x=20 to 10 px short of the right edge and
        // centred vertically on the SNR-10 level; the 20, 30 and 40 lines below repeat this
        // pattern.
        RectF rt = new RectF(20, axisLineY - axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 10), getWidth()-10,
                axisLineY + axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 10));

        canvas.drawBitmap(axisLine, new Rect(0, 0,
                        axisLine.getWidth(), axisLine.getHeight()),
                rt, paintBitmap);
        // The label baseline is placed 5 px below the line so the text sits roughly centred on it.
        canvas.drawText("10", 10,
                axisLineY - getSNRHeight(axisLineY, 10) + 5, paint);

        RectF rt20 = new RectF(20, axisLineY - axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 20), getWidth()-10,
                axisLineY + axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 20));


        canvas.drawBitmap(axisLine, new Rect(0, 0, axisLine.getWidth(),
                axisLine.getHeight()), rt20, paintBitmap);
        canvas.drawText("20", 10,
                axisLineY - getSNRHeight(axisLineY, 20) + 5, paint);




        RectF rt30 = new RectF(20, axisLineY - axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 30), getWidth()-10,
                axisLineY + axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 30));


        canvas.drawBitmap(axisLine, new Rect(0, 0, axisLine.getWidth(),
                axisLine.getHeight()), rt30, paintBitmap);
        canvas.drawText("30", 10,
                axisLineY - getSNRHeight(axisLineY, 30) + 5, paint);


        RectF rt40 = new RectF(20, axisLineY - axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 40), getWidth()-10,
                axisLineY + axisLine.getHeight() / 2 - getSNRHeight(axisLineY, 40));


        canvas.drawBitmap(axisLine, new Rect(0, 0, axisLine.getWidth(),
                axisLine.getHeight()), rt40, paintBitmap);
        canvas.drawText("40", 10,
                axisLineY - getSNRHeight(axisLineY, 40) + 5, paint);

    }


    private void drawSatellitesStatus(Canvas canvas) {

        Paint paint = new Paint(paintSatSNRText);

        paint.setTextSize(scale * 16);
        paint.setTypeface(Typeface.DEFAULT);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(ContextCompat.getColor(_context, R.color.mylightgray));

        canvas.drawText(_context.getString(R.string.inview, Integer.toString(inView)),
                5, (float) (scale / 1.5 * 30), paint);
        paint.setTextAlign(Paint.Align.RIGHT);

        paint.setColor(ContextCompat.getColor(_context, R.color.blue_light));
        canvas.drawText(_context.getString(R.string.inuse, Integer.toString(inUse)),
                getWidth() - 5, (float) (scale / 1.5 * 30), paint);
        paint.setShadowLayer(0f, 0f, 0f, 0);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextAlign(Paint.Align.LEFT);


        paint.setColor(ContextCompat.getColor(_context, R.color.yellow));
        // Measures the label and the value together so the pair can be centred as a single string.
        // If accuracy is null, Java string concatenation renders it as " null".
        float w = paint.measureText(_context.getString(R.string.snrdiagramaccuracy)) +
                paint.measureText(" " + accuracy);

        // The vertical position is computed with getHeight() as the base, unlike the reference
        // lines, which use axisLineY.
        int l = (axisLineY - getSNRHeight(getHeight(), 40) + 5);
        // The text is placed midway between y=30 and l; (l − 30) / 2 is integer division.
        canvas.drawText(_context.getString(R.string.snrdiagramaccuracy), getWidth() / 2 - w / 2,
                ((l - 30) / 2) + 30, paint);
        canvas.drawText(" " + accuracy, getWidth() / 2 - w / 2 +
                        paint.measureText(_context.getString(R.string.snrdiagramaccuracy)),
                ((l - 30) / 2) + 30, paint);


    }

    private void drawBrackets(Canvas canvas, String providerName, float rectLeft, float rectTop, float rectRight, float rectBottom) {
        // The middle piece spans from the right edge of the left bracket bitmap to rectRight, with
        // the middle bitmap's height; rectRight is also where the right bitmap's left edge is
        // drawn.
        fillHelperRect(rectLeft + bracketLeft.getWidth(), rectTop, rectRight, rectBottom + bracketMiddle.getHeight());

        int nameTextWidth;
        // The total bracket width, used to centre the name: x = rectLeft + providerWidth/2 −
        // textWidth/2, where the halving is done in integer arithmetic.
        int providerWidth = (int) (bracketLeft.getWidth() + (helperRect.right - helperRect.left) + bracketRight.getWidth());
        canvas.drawBitmap(bracketLeft, rectLeft, rectTop, paintBitmap);
        canvas.drawBitmap(bracketRight, rectRight, rectTop, paintBitmap);
        canvas.drawBitmap(bracketMiddle, bracketMiddleRect, helperRect, paintBitmap);

        if (providerName.equals(GPS)) {
            nameTextWidth = gpsTextWidth / 2;
            drawProviderName(canvas, GPS, providerWidth / 2 - nameTextWidth + rectLeft,
                    rectBottom + bracketLeft.getHeight() + providerTextHeight + 5);

        } else if (providerName.equals(GLONASS)) {
            nameTextWidth = glonassTextWidth / 2;
            drawProviderName(canvas, GLONASS, providerWidth / 2 - nameTextWidth + rectLeft,
                    rectBottom + bracketLeft.getHeight() + providerTextHeight + 5);

        } else {
            nameTextWidth = beidouTextWidth / 2;
            drawProviderName(canvas, providerName, providerWidth / 2 - nameTextWidth + rectLeft,
                    rectBottom + bracketLeft.getHeight() + providerTextHeight + 5);

        }
    }

    private void drawProviderName(Canvas canvas, String providerName, float x, float y) {
        canvas.drawText(providerName, x, y, paintProviderName);
        canvas.drawText(providerName, x, y, paintProviderName);
    }

    /**
     * Writes into the shared static rectangle instead of allocating a new one on each draw.
     */
    private void fillHelperRect(float left, float top, float right, float bottom) {
        helperRect.left = left;
        helperRect.top = top;
        helperRect.right = right;
        helperRect.bottom = bottom;
    }


    /**
     * Does not invalidate the view, so the new text appears only on the next redraw.
     */
    public void setGPSData(String s){
        accuracy = s;
    }


}
