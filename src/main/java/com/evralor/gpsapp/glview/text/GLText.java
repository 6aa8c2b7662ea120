/*
 * load must run on the thread that owns the GL context before any drawing. Each draw then runs
 * begin, which sets the colour and binds the atlas, then draw, which emits one quad per character,
 * then end. The class does not enable texturing or the vertex and texture-coordinate arrays
 * itself, so the caller's GL state must have them on.
 */
package com.evralor.gpsapp.glview.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text in OpenGL ES 1.0: a font from the assets is rendered once into a texture atlas
 * of the printable ASCII characters, and each character is drawn as a textured quad.
 */
public class GLText {

    private static final char CHAR_START = 32;
    private static final char CHAR_END = 126;
    private static final int CHAR_CNT = CHAR_END - CHAR_START + 1;
    /**
     * Bytes per vertex, used as the stride: two position floats and two texture floats of four
     * bytes each, 16 in all.
     */
    private static final int VERTEX_SIZE = (2 + 2) * 4;

    private final GL10 gl;
    private final AssetManager assets;
    /**
     * Advance width of each character in pixels at the size given to load.
     */
    private final float[] charWidths = new float[CHAR_CNT];
    private int textureId;
    private int textureSize;
    /**
     * Cells in one row of the atlas; a character's row is its index divided by this.
     */
    private int colCnt;
    private float cellWidth, cellHeight;
    private float scaleX = 1, scaleY = 1;

    public GLText(GL10 gl, AssetManager assets) {
        this.gl = gl;
        this.assets = assets;
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    /** Renders the font file at the given pixel size, with padding around each cell, into the atlas. */
    public boolean load(String file, int size, int padX, int padY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(0xFFFFFFFF);
        paint.setTypeface(Typeface.createFromAsset(assets, file));
        Paint.FontMetrics metrics = paint.getFontMetrics();

        float maxWidth = 0;
        for (int i = 0; i < CHAR_CNT; i++) {
            charWidths[i] = paint.measureText(String.valueOf((char) (CHAR_START + i)));
            maxWidth = Math.max(maxWidth, charWidths[i]);
        }
        // All cells share one size: the widest glyph rounded up plus padding on both sides, e.g. a
        // width of 13.2 with padX 2 gives 18.
        cellWidth = (float) Math.ceil(maxWidth) + 2 * padX;
        cellHeight = (float) Math.ceil(metrics.bottom - metrics.top) + 2 * padY;

        textureSize = 64;
        // The size doubles until the cells that fit across times those that fit down reach 95. For
        // 18 by 30 cells: 64 gives 3*2=6, 128 gives 7*4=28, and 256 gives 14*8=112, so 256 is
        // used.
        while ((int) (textureSize / cellWidth) * (int) (textureSize / cellHeight) < CHAR_CNT) {
            textureSize *= 2;
        }
        colCnt = (int) (textureSize / cellWidth);

        // Only coverage is stored; the text colour comes from glColor4f in begin.
        Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < CHAR_CNT; i++) {
            float x = (i % colCnt) * cellWidth + padX;
            // drawText places the baseline, and metrics.top is negative, so subtracting it puts
            // the glyph's top at the cell top plus padding.
            float y = (i / colCnt) * cellHeight + padY - metrics.top;
            canvas.drawText(String.valueOf((char) (CHAR_START + i)), x, y, paint);
        }

        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // The pixels are now held by GL, so the bitmap's memory can be freed.
        bitmap.recycle();
        return true;
    }

    public void begin(float red, float green, float blue, float alpha) {
        gl.glColor4f(red, green, blue, alpha);
        // draw does not bind the texture itself, so begin must come before it.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    /** Draws the text with its lower left corner at (x, y); characters outside the atlas are skipped. */
    public void draw(String text, float x, float y) {
        float width = cellWidth * scaleX;
        float height = cellHeight * scaleY;
        // The cell size as a fraction of the texture side, giving texture coordinates in 0..1.
        float cell = cellWidth / textureSize;
        float row = cellHeight / textureSize;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) - CHAR_START;
            // Characters below space or above '~' draw nothing and do not move x.
            if (c < 0 || c >= CHAR_CNT) {
                continue;
            }
            float u = (c % colCnt) * cell;
            float v = (c / colCnt) * row;
            // The corners go counterclockwise from bottom-left, each as x, y, u, v. Bitmap rows
            // count from the top, so the bottom corners use v + row and the top corners use v.
            drawQuad(new float[] {x, y, u, v + row, x + width, y, u + cell, v + row,
                    x + width, y + height, u + cell, v, x, y + height, u, v});
            // The pen moves by the glyph's own width, not the cell width, so narrow letters sit
            // closer together and their quads overlap.
            x += charWidths[c] * scaleX;
        }
    }

    public void end() {
        // Resets to white so later drawing is not tinted; the atlas stays bound.
        gl.glColor4f(1, 1, 1, 1);
    }

    private void drawQuad(float[] vertices) {
        // GL pointer calls need a direct buffer in native byte order; a new one is allocated for
        // each character.
        FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(vertices).position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, buffer);
        // Moving to position 2 starts the texture pointer at the first u; the shared 16-byte
        // stride then steps through the interleaved data.
        buffer.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, buffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }
}
