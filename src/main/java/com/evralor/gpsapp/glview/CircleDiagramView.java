/*
 * Renders a GPS sky plot with OpenGL ES 1.0 and serves as its own renderer. Each frame draws a
 * slowly spinning background, a compass dial turned to a smoothed azimuth, eight letter sprites
 * around the rim, and satellite markers with number labels. Satellite data comes from
 * setSatellites and the heading from setCompassData. onSurfaceCreated loads six textures into
 * textureIds, which onDrawFrame indexes by position. onSurfaceChanged sets up a -100..100
 * orthographic space that every quad uses. Frames render continuously, paced to about 33 ms each,
 * and each frame moves animatedCompasAzimuth a step toward compassAzimuth.
 */
package com.evralor.gpsapp.glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.evralor.gpsapp.R;
import com.evralor.gpsapp.glview.text.GLText;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CircleDiagramView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * Read by drawSattelites: column 0 is an angle in degrees, and 90 minus column 1 is the
	 * distance from the center. A row is drawn only when column 2 is nonzero. Column 3 is drawn as
	 * the label text, and column 4 equal to 1 counts the satellite as in use.
	 */
	float[][] satellites;
	private GL10 gl;
	private int textureId;
	private boolean textureLoaded = false;
	private GLText glText;
	private Bitmap image;
	/**
	 * Static, so every instance shares it; it advances 5 degrees per frame and wraps back to 0.
	 */
	private static int animationAngle = 0;
	float compassAzimuth = 0;
	private static float animatedCompasAzimuth;
	long lastFrameTime = 0;
	float timeElapsed = 0;
	float red, green, blue;
	long startTime;
	long endTime;
	/**
	 * Reset and recounted on each drawSattelites call.
	 */
	int inView=0, inUse=0;

	public CircleDiagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleDiagramView(Context context) {
		super(context);
		init();
	}

	private void init() {

		// Requests an 8-bit RGBA surface with a 16-bit depth buffer and no stencil; together with
		// the translucent holder format this allows transparent pixels.
		this.setEGLConfigChooser(8,8,8,8,16,0); 
		this.setRenderer(this); 
		this.setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		this.setPreserveEGLContextOnPause(true);
		this.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT); 


		int color = ContextCompat.getColor(getContext(), R.color.bg_grey); //our "grey"
		// Turns the 0–255 color channels into the 0–1 floats glClearColor expects, e.g. 128
		// becomes about 0.502.
		red = (float) Color.red(color) / 0xFF;
		green = (float) Color.green(color) / 0xFF;
		blue = (float) Color.blue(color) / 0xFF;

		startTime = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		this.gl = gl;

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//Load Textures
		textureId = loadTexture(gl, 0);
		glText = new GLText(gl, getContext().getAssets());
		// Scales text from pixels into the 200-unit orthographic span, e.g. a 400-pixel-wide
		// surface gives sx = 0.5.
		float sx = (float) 200 / getWidth();
		float sy = (float) 200 / getHeight();
		glText.setScale(sx,sy);
		glText.load("Roboto_regular.ttf", 24, 2, 2);

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		gl.glViewport(0, 0, width, height); //Reset the Current Viewport
		gl.glMatrixMode(GL10.GL_PROJECTION); //Select The Projection Matrix
		gl.glLoadIdentity(); //Reset The Projection Matrix

		gl.glOrthof(-100f, 100f, -100f, 100f, 1, -1);
	}

	static int gap = 10;

	@Override
	public void onDrawFrame(GL10 gl) {
		
		endTime = System.currentTimeMillis();
		
		long timeDiff = endTime-startTime;
		// Sleeps for the rest of the 33 ms budget, measured from the start of the previous frame,
		// e.g. 20 ms elapsed means a 13 ms sleep.
		if(timeDiff<33){// cap at ~30 fps
			try {
				Thread.sleep(33-(timeDiff));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	
		 startTime = System.currentTimeMillis();
		 long now = System.currentTimeMillis();
		 timeElapsed += ((now - lastFrameTime) / 1000000.0f);
		 if (timeElapsed > 1.0f) timeElapsed = 0;
		 lastFrameTime = now;
		
		animateCompasValue();
		this.gl = gl;

		gl.glClearColor(red, green, blue, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// The identity is reset before each pass so the rotations don't stack. Index 0 turns the
		// first background against animationAngle, and index 1 turns the second background to the
		// compass heading.
		for(int i=0; i < 2; i++){
			gl.glLoadIdentity();
			if(i==0){
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
				gl.glRotatef(-animationAngle,0,0,1);
				drawImage(gl);
			}else{
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
				gl.glRotatef(animatedCompasAzimuth,0,0,1);
				drawImage(gl);
			}
		}

		gl.glLoadIdentity();
		this.gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[5]);
		// drawLetterPos rotates without resetting the matrix, so the rotations add up. The first
		// letter sits at the azimuth angle and each later one a further 45 degrees clockwise, at
		// radius 95. Letter i uses column i of the letter atlas.
		for(int i=0; i<8; i++){
			float namePos = i==0?animatedCompasAzimuth:-45;
			drawLetterPos(this.gl, 0,95f, namePos, i);
		}
		
		if(satellites != null){
			gl.glLoadIdentity();
			drawSattelites();
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// Five-degree steps: 355 goes to 360, and 360 resets to 0.
		animationAngle = animationAngle < 359 ? animationAngle+5 : 0;


	}

	private void drawSattelites() {

		inView=0;
		inUse=0;
		if(satellites != null){
			List<Integer> prnPosSize = new ArrayList<Integer>();
			for(int i = 0; i < satellites.length; i++){
				if(satellites[i][2] !=0){
					inView++;
					if(satellites[i][4]==1)
						inUse++;
					
					gl.glLoadIdentity();
					// The distance from the center is 90 minus column 1, and column 0 gives the
					// direction. For example, column 0 = 90 and column 1 = 30 give (0, 60), while
					// 0 and 0 give (-90, 0) on the left edge.
					double satDist = 90-satellites[i][1];
					double posX = -Math.cos(Math.toRadians(satellites[i][0])) * satDist;
					double posY = Math.sin(Math.toRadians(satellites[i][0])) * satDist;
					
					int paintColor = checkPaintColor(satellites[i][4], satellites[i][1]);
					if(paintColor>=3)
						continue;
					// Stores three ints per label (number, x, y), read back in steps of 3 by the
					// loop below.
					prnPosSize.add(new Integer((int) satellites[i][3]));
					prnPosSize.add(Integer.valueOf((int) posX-2));
					prnPosSize.add(Integer.valueOf((int) posY+7));
					// draw satellites
					switch (paintColor) {
					case 0:
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[2]);
						drawSatellite(this.gl, (int) posX, (int) posY);
						break;
					case 1:
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[3]);
						drawSatellite(this.gl, (int) posX, (int) posY);
						break;
					case 2:
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[4]);
						drawSatellite(this.gl, (int) posX, (int) posY);
						break;
					default:
						break;
					}
				}
			}

			// Labels are drawn after all markers so the text lies on top; the extra -4 gives a
			// total offset of x-6, y+3 from the marker point.
			for(int i = 0; i < prnPosSize.size(); i = i+3){
				drawText(this.gl,prnPosSize.get(i).toString(),prnPosSize.get(i+1)-4,prnPosSize.get(i+2)-4);
			}
		}

	}

	/**
	 * Decodes the six assets, creates one GL texture per bitmap with linear filtering, and returns
	 * the id at position res. The array order fixes the indices that onDrawFrame and
	 * drawSattelites bind. Any failure is rethrown as a RuntimeException.
	 */
	private int loadTexture(GL10 gl, int res) {

		try {

			Bitmap[] images = new Bitmap[]{
					decodeAsset("compass_background2.png"),
					decodeAsset("compass_background1.png"),
					decodeAsset("compass_marker_gray.png"),
					decodeAsset("compass_marker_orange.png"),
					decodeAsset("compass_marker_blue.png"), 
					decodeAsset("letters.png")
			};

			textureIds = new int[images.length];

			int selectedTextureId;
			gl.glGenTextures(images.length, textureIds, 0);
			selectedTextureId = textureIds[res];

			for (int i = 0; i < textureIds.length; i++) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, i <6? images[i]: image, 0);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			}
			if (textureLoaded == false) {
				textureLoaded = true;
			}
			// texImage2D has already copied the pixels into GL, so the bitmaps can be released.
			images[0].recycle();
			images[1].recycle();
			images[2].recycle();
			images[3].recycle();
			images[4].recycle();
			images[5].recycle();
			return selectedTextureId;
		} catch (Exception e) {
			throw new RuntimeException("No texture");
		}
	}

	private Bitmap decodeAsset(String name) throws IOException {
		// try-with-resources closes the asset stream even if decoding throws.
		try (InputStream in = getContext().getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	int[] textureIds;
	/**
	 * Stride in bytes of one interleaved vertex: 2 position floats plus 2 texture-coordinate
	 * floats, each 4 bytes.
	 */
	private final int VERTEX_SIZE = (2 + 2) * 4;

	/**
	 * Draws a 10×10-unit quad centered at (x, y) after rotating the current matrix by angle.
	 */
	private void drawLetterPos(GL10 gl, float x, float y, float angle, float pos) {
		gl.glRotatef(angle, 0, 0, 1);
		float smallX = x - 5;
		float largeX = x + 5;
		float smallY = y + 5;
		float largeY = y - 5;
        // Atlas columns are 0.09375 wide, so letter 2 spans u 0.1875–0.28125; v runs from 0 to
        // 0.75.
        float left = 0.09375f*pos;
        float right = left+0.09375f;

		float[] vertices = new float[] {smallX, largeY, left, 0.75f, largeX, largeY, right, 0.75f, largeX, smallY, right, 0, smallX, smallY, left, 0,};
		drawSprite(gl, vertices);
	}
	private void drawLetter(GL10 gl, float x, float y) {

		float smallX = x - 18.0f;
		float largeX = x + 18.0f;
		float smallY = y + 18.0f;
		float largeY = y - 18.0f;

		float[] vertices = new float[] {smallX, largeY, 0f, 1f, largeX, largeY, 1f, 1f, largeX, smallY, 1f, 0f, smallX, smallY, 0f, 0f,};
		drawSprite(gl, vertices);
	}

	/**
	 * The quad spans x-22 to x+11 and y-11 to y+22, so the 33-unit sprite is offset from (x, y)
	 * rather than centered on it.
	 */
	private void drawSatellite(GL10 gl, float x, float y) {
		float smallX = x - 22.0f;
		float largeX = x + 11.0f;
		float smallY = y + 22.0f;
		float largeY = y - 11.0f;

		float[] vertices = new float[] {smallX, largeY, 0f, 1f, largeX, largeY, 1f, 1f, largeX, smallY, 1f, 0f, smallX, smallY, 0f, 0f,};
		drawSprite(gl, vertices);
	}

	/**
	 * A 200-unit quad that fills the whole orthographic viewport.
	 */
	private void drawImage(GL10 gl) {
		float[] vertices = new float[] {-100f, -100f, 0f, 1f, 100f, -100f, 1f, 1f, 100f, 100f, 1f, 0, -100f, 100f, 0, 0,};
		drawSprite(gl, vertices);
	}

	/**
	 * Vertices are interleaved as x, y, u, v. The same direct native-order buffer feeds both
	 * pointers, at offset 0 for positions and 2 for texture coordinates, with a 16-byte stride.
	 * vertices.length/4 vertices are drawn as a fan, which is four for every quad here.
	 */
	private void drawSprite(GL10 gl, float[] vertices) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = byteBuffer.asFloatBuffer();

		vertexBuffer.put(vertices);
		vertexBuffer.flip();
		vertexBuffer.position(0);

		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertexBuffer);

		vertexBuffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertexBuffer);

		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, vertices.length / 4);
	}

	private void drawText(GL10 gl, String text, float x, float y) {
		// Labels longer than one character move 2.5 units left.
		float offs = text.length() > 1 ? (float) (x - 2.5) : x;
		glText.begin(0, 0, 0, 1);
		glText.draw(text, offs, y);
		glText.end();
	}

	/**
	 * First wraps the value back toward 0–360, then picks a step size from the gap. A gap over 100
	 * moves 5 degrees, over 50 moves 4, over 25 moves 3, over 10 moves 2, and over 2 moves 1;
	 * anything smaller snaps to the target. For example, 10 toward 80 is a gap of 70, so it moves
	 * 4 to reach 14.
	 */
	private void animateCompasValue() {

		if (animatedCompasAzimuth > 360) {
			animatedCompasAzimuth = animatedCompasAzimuth - 360;
		} else if(animatedCompasAzimuth < 0) {

			animatedCompasAzimuth = animatedCompasAzimuth + 360;
		}
		
		if (animatedCompasAzimuth - compassAzimuth > 100 || animatedCompasAzimuth - compassAzimuth < -100) {

			setAnimatedCompasAzimuth(5);
		} else if (animatedCompasAzimuth - compassAzimuth > 50 || animatedCompasAzimuth - compassAzimuth < -50) {

			setAnimatedCompasAzimuth(4);
		} else if (animatedCompasAzimuth - compassAzimuth > 25 || animatedCompasAzimuth - compassAzimuth < -25) {

			setAnimatedCompasAzimuth(3);
		} else if (animatedCompasAzimuth - compassAzimuth > 10 || animatedCompasAzimuth - compassAzimuth < -10) {

			setAnimatedCompasAzimuth(2);
		} else if (animatedCompasAzimuth - compassAzimuth > 2 || animatedCompasAzimuth - compassAzimuth < -2) {

			setAnimatedCompasAzimuth(1);
		} else {

			animatedCompasAzimuth = compassAzimuth;
		}
	}

	/**
	 * Steps along the shorter arc: if the gap exceeds 180 it moves away from the target, crossing
	 * 0/360. For example, 350 toward 10 becomes 355, and the wrap in animateCompasValue later
	 * carries it past 360.
	 */
	private void setAnimatedCompasAzimuth(int diff) {

		if (animatedCompasAzimuth > compassAzimuth) {

			if (animatedCompasAzimuth - compassAzimuth > 180) {
				animatedCompasAzimuth = animatedCompasAzimuth + diff;
			} else {
				animatedCompasAzimuth = animatedCompasAzimuth - diff;
			}

		} else {

			if (compassAzimuth - animatedCompasAzimuth > 180) {
				animatedCompasAzimuth = animatedCompasAzimuth - diff;
			} else {
				animatedCompasAzimuth = animatedCompasAzimuth + diff;
			}
		}
	}
	
	public void setSatellites(float[][] sats){
		this.satellites = sats;
	}
	
	/**
	 * Whole degrees; the drawn dial eases toward this value over the following frames.
	 */
	public void setCompassData(int azimuth){
		compassAzimuth = azimuth;
	}
	

	//get line for paint color depending on used in fix and elevation
	private int checkPaintColor(float use, float elevation) {

		if (use == 1) {
			return elevation < 30 ? 1 : 2;
		}
		return 0;
	}
	
	private static int getSatElevation(int nhalfMeasuredHeight, float convHeight){
		double eleVa = (nhalfMeasuredHeight/2.0)-5;
		return (int) ((eleVa / 90) * convHeight);
	}

}
