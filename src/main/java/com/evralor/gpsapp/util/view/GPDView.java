/*
 * Draws a GPS sky plot on a SurfaceView from its own drawing thread: a spinning decorative ring, a
 * compass dial turned by a smoothed heading, eight cardinal labels, and one marker per satellite
 * placed by azimuth and elevation with its SNR printed on it. Callers push data in through
 * setSatellites, setCompassData (corrected by the value from setOrientation) and
 * setLanguageValues. The loop in run reads those fields on every frame. Window visibility starts
 * and stops that loop through onResumeMySurfaceView and onPauseMySurfaceView. The bitmaps, the
 * drawn heading, the ring angle and the label strings are static, so every instance shares them.
 */
package com.evralor.gpsapp.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evralor.gpsapp.R;

/**
 * This class contains the information we see on the GPS page, including the compass, azimuth and satellites SNR
 * this is our main view. it's using surfaceview instead of the regular View
 */
public class GPDView extends SurfaceView implements Runnable {

	/**
	 * Holder that run uses to lock, draw and post each frame's canvas.
	 */
	SurfaceHolder surfaceHolder;
	Paint paintSatSNRText;
	Paint paintBitmap;
    Paint paintCardinals;
	Context _context;
	/**
	 * A new thread is created on every resume, and pause joins whichever thread was started last.
	 */
	public Thread thread = null;
	/**
	 * Volatile so the loop in run sees the false written by onPauseMySurfaceView from another
	 * thread, then stops.
	 */
	volatile boolean running = false;

    // variables that holds satellites position, elevation, SNR, status
	float[][] fSatellites;
	/**
	 * Both counts are reset and recounted on every frame in drawSatellites, so they always
	 * describe the last drawn frame.
	 */
	int inView = 0;
	int inUse = 0;
	/**
	 * Target heading from setCompassData, kept in 0..360 after the orientation correction; the
	 * dial eases toward it rather than jumping.
	 */
	float compassAzimuth = 0;
	/**
	 * Heading actually drawn; animateCompasValue steps it toward compassAzimuth by one to five
	 * degrees per frame.
	 */
	private static float animatedCompasAzimuth;
	int orientation = 0;
    /**
     * Display density; text sizes are multiplied by it, so density 2.0 turns the 24 below into a
     * 48 px SNR text size.
     */
    final float scale = getContext().getResources().getDisplayMetrics().density;
	
	/**
	 * Empty until setLanguageValues is called, so the bottom heading line starts without its
	 * label.
	 */
	static String azimuthString = "";
	static String degreeString = "";
	
	// animation of background image
    private static int animationAngle;

	/**
	 * Decoded once in the constructor; because they are static, later instances reuse them.
	 */
	private static Bitmap compasBackground;
	private static Bitmap compasBackgroundRotated;
	private static Bitmap snrBackground;
	private static Bitmap compasMarkerOrange;
	private static Bitmap compasMarkerBlue;
	private static Bitmap compasMarkerGray;
	
	/**
	 * Shorter side of the view minus gap, set in run just before drawSatellites, which scales
	 * marker distances from it.
	 */
	int viewSizeY=0;
	
	static int gap = 5; // distance between canvas borders to outer line of compas
	
	/**
	 * the class constructor method. it is initializing paints and bitmaps
	 */
	public GPDView (Context context){
		super (context);
		_context = context;
        // Placing the surface on top with a transparent pixel format lets whatever is behind the
        // view show through pixels left transparent.
        setZOrderOnTop(true);
		surfaceHolder = getHolder();

        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		paintSatSNRText = new Paint();
		paintSatSNRText.setColor(Color.WHITE);

		paintSatSNRText.setStyle(Paint.Style.FILL);
		paintSatSNRText.setTextAlign(Paint.Align.CENTER);
		// drawSatellites sets this paint to a smaller bold size on every marker, so this size is
		// replaced on the first frame with satellites.
		paintSatSNRText.setTextSize(24 * scale);
        paintSatSNRText.setAntiAlias(true);

		paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        paintBitmap.setFilterBitmap(true);
        paintBitmap.setDither(true);

        paintCardinals = new Paint();
		paintCardinals.setColor(Color.WHITE);
		paintCardinals.setTypeface(Typeface.DEFAULT_BOLD);
        paintCardinals.setTextAlign(Paint.Align.CENTER);
        paintCardinals.setAntiAlias(true);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inScaled off, the dial and marker bitmaps keep their pixel size instead of being
        // scaled to the screen density.
        opt.inScaled = false;

		// Only the first instance decodes; the single null check on compasBackground guards the
		// whole group.
		if (compasBackground == null) {
			snrBackground = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
			compasBackground = BitmapFactory.decodeResource(getResources(), R.drawable.compass_background1,opt);
			compasBackgroundRotated = BitmapFactory.decodeResource(getResources(), R.drawable.compass_background2, opt);
	        compasMarkerGray = BitmapFactory.decodeResource(getResources(), R.drawable.compass_marker_gray,opt);
	        compasMarkerOrange = BitmapFactory.decodeResource(getResources(), R.drawable.compass_marker_orange,opt);
	        compasMarkerBlue = BitmapFactory.decodeResource(getResources(), R.drawable.compass_marker_blue,opt);

		}
	}
	
	/**
	 * new data for satellites information will be filled here
	 * @param fSatellites
	 */
	public void setSatellites(float[][] fSatellites) {
		// Stores the caller's array itself. Each row is read as column 0 azimuth, column 1
		// elevation, column 2 skipped when zero, column 3 SNR, and column 4 in use when equal to
		// 1.
		this.fSatellites = fSatellites;
	}
	
	/**
	 * this function draws the satellites points on the compass, giving the azimuth, elevation and SNR accordingly
	 */
	private void drawSatellites(Canvas canvas){
		
		float canvasScale;
		 // check if width is smaller than height, so we can Scale the image on canvas
		canvasScale = getWidth()>getHeight()?(float)getHeight()/compasBackground.getWidth():(float)getWidth()/compasBackground.getWidth();
		
		RectF rect;
		
		// Draw the rotated background first with this settings
		if (getWidth()>getHeight()){
			
			// Landscape: a square with side height minus 20, centred horizontally with a 10 px
			// margin top and bottom; a 1920x1080 view gives left 430, top 10, right 1490, bottom
			// 1070.
			rect = new RectF((getWidth())/2-(getHeight()-20)/2,
			10, 
			(getWidth())/2+(getHeight()-20)/2,
			(getHeight())-10);	

			// The ring turns by animationAngle regardless of heading; restoring before the dial
			// keeps the two rotations from adding up.
			canvas.save();
			canvas.rotate(animationAngle,(getWidth())/2,(getHeight())/2);

		    canvas.drawBitmap(compasBackgroundRotated, 
			new Rect(0,0, compasBackgroundRotated.getWidth(), compasBackgroundRotated.getHeight()), 
			rect, 
			paintBitmap);
			canvas.restore();

			// Draw the normal background now with this settings (We will incline it to the north).
			canvas.save();
			// The dial reuses the same square but is rotated by the drawn heading, so its north
			// follows the device.
			canvas.rotate(animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);

		    canvas.drawBitmap(compasBackground, 
			new Rect(0,0, compasBackground.getWidth(), compasBackground.getHeight()), 
			rect, 
			paintBitmap);
			canvas.restore();
		}
		else{
			
			// Portrait mirrors the landscape case: a square with side width minus 20, centred
			// vertically.
			rect = new RectF(10, 
			(getHeight())/2-(getWidth()-20)/2, 
			(getWidth())-10,
			(getHeight())/2+(getWidth()-20)/2);

			canvas.save();
			canvas.rotate(animationAngle,(getWidth())/2,(getHeight())/2);

			canvas.drawBitmap(compasBackgroundRotated, 
			new Rect(0,0, compasBackgroundRotated.getWidth(), compasBackgroundRotated.getHeight()), 
			rect, 
			paintBitmap);
			
			canvas.restore();

			canvas.save();
			canvas.rotate(animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);

		    canvas.drawBitmap(compasBackground, 
			new Rect(0,0, compasBackground.getWidth(), compasBackground.getHeight()), 
			rect, 
			paintBitmap);
			canvas.restore();
		}

        paintCardinals.setTextSize(10.66f * scale);
		// draw the cardinals on the compass. also we need to incline them north too.
		canvas.save();
		// Each label is drawn straight above the centre, then rotated about the centre by its
		// bearing plus the heading. The y value, centre minus half the square plus 20 times
		// canvasScale, sits the text just inside the rim.
		canvas.rotate(0+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.north), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(45+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.northeast), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(90+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.east), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(135+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.southeast), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(180+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.south), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(225+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.southwest), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(270+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.west), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(315+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);		
		canvas.drawText(_context.getString(R.string.northwest), (getWidth())/2,(getHeight())/2-rect.height()/2+(20*canvasScale),paintCardinals);
		canvas.restore();

        // Advances 5 degrees per frame: 355 becomes 360, and 360 is not below 359, so the next
        // frame resets it to 0.
        if (animationAngle<359){
            animationAngle+=5;
        }else{
            animationAngle=0;
        }

		inView = 0;
		inUse = 0;

		if (fSatellites!=null){
			for(int i = 0;i<fSatellites.length;i++){
				// Rows whose column 2 is zero are neither counted nor drawn.
				if (fSatellites[i][2]==0)
					continue;
				inView++;
				if (fSatellites[i][4]==1)
					inUse++;
				canvas.save();
		        // Turning by azimuth plus heading means every marker can be drawn straight above
		        // the centre. The distance is getSatElevation of 90 minus elevation, so elevation
		        // 90 lands at the centre and 0 at the rim.
		        canvas.rotate(fSatellites[i][0]+animatedCompasAzimuth,(getWidth())/2,(getHeight())/2);

                // checkPaintColor returns 0 (gray) when the satellite is not in use, 1 (orange) in
                // use below 30 degrees, and 2 (blue) in use at 30 or more.
                switch (checkPaintColor(fSatellites[i][4],fSatellites[i][1])){
					case 0:
						rect = new RectF((getWidth())/2-compasMarkerGray.getWidth()/2, 
								(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])-compasMarkerGray.getHeight()/2, 
								(getWidth())/2+compasMarkerGray.getWidth()/2,
								(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])+compasMarkerGray.getHeight()/2);
			    		canvas.drawBitmap(compasMarkerGray, 
	    				new Rect(0,0, compasMarkerGray.getWidth(), compasMarkerGray.getHeight()), 
	    				rect, 
	    				paintBitmap);

				        // Rotates back by the same angle about the marker's own centre, so the SNR
				        // digits read upright wherever the marker sits.
				        canvas.rotate(-1*(fSatellites[i][0]+animatedCompasAzimuth),(getWidth())/2,(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1]));
				        
				        paintSatSNRText.setTextSize(10.66f * scale);
						paintSatSNRText.setTypeface(Typeface.DEFAULT_BOLD);
						paintSatSNRText.setColor(Color.WHITE);
				        // SNR is truncated to a whole number; the +6 px lowers the baseline toward
				        // the middle of the marker.
				        canvas.drawText(Integer.toString((int)fSatellites[i][3]),(getWidth())/2,(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])+6,paintSatSNRText);
	    				break;
	    				case 1:
	    					rect = new RectF((getWidth())/2-compasMarkerOrange.getWidth()/2, 
									(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])-compasMarkerOrange.getHeight()/2, 
									(getWidth())/2+compasMarkerOrange.getWidth()/2,
									(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])+compasMarkerOrange.getHeight()/2);
	    					canvas.drawBitmap(compasMarkerOrange, 
		    				new Rect(0,0, compasMarkerOrange.getWidth(), compasMarkerOrange.getHeight()), 
		    				rect, 
		    				paintBitmap);

	    					canvas.rotate(-1*(fSatellites[i][0]+animatedCompasAzimuth),(getWidth())/2,(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1]));

	    					paintSatSNRText.setTextSize(10.66f * scale);
	    			        paintSatSNRText.setTypeface(Typeface.DEFAULT_BOLD);
	    			        paintSatSNRText.setColor(Color.WHITE);
	    			        canvas.drawText(Integer.toString((int)fSatellites[i][3]),(getWidth())/2,(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])+6,paintSatSNRText);
	    					break;
	    				case 2:
	    					rect = new RectF((getWidth())/2-compasMarkerBlue.getWidth()/2, 
									(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])-compasMarkerBlue.getHeight()/2, 
									(getWidth())/2+compasMarkerBlue.getWidth()/2,
									(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])+compasMarkerBlue.getHeight()/2);
	    					canvas.drawBitmap(compasMarkerBlue, 
		    				new Rect(0,0, compasMarkerBlue.getWidth(), compasMarkerBlue.getHeight()), 
		    				rect, 
		    				paintBitmap);

	    					canvas.rotate(-1*(fSatellites[i][0]+animatedCompasAzimuth),(getWidth())/2,(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1]));
	    					paintSatSNRText.setTextSize(10.66f * scale);
	    			        paintSatSNRText.setTypeface(Typeface.DEFAULT_BOLD);
	    			        paintSatSNRText.setColor(Color.WHITE);
	    			        
	    			        canvas.drawText(Integer.toString((int)fSatellites[i][3]),(getWidth())/2,(getHeight())/2-getSatElevation(viewSizeY, 90-fSatellites[i][1])+6,paintSatSNRText);
	    					break;
	    				default:
	    					break;
				}
				
				// Restores the default typeface for the next row; restore undoes both rotations,
				// so the next satellite starts from an unrotated canvas.
				paintSatSNRText.setColor(Color.WHITE);
				paintSatSNRText.setTypeface(Typeface.DEFAULT);
				canvas.restore();
			}
		}
	}
	
	/**
	 * compute elevation of the satellite referring to compass
	 * @param viewSizeY compass size
	 * @param value elevation in degrees
	 * @return the elevation in compass points
	 */
	
	private static int getSatElevation(int viewSizeY, float value){
		// Maps degrees to pixels linearly over the dial radius; viewSizeY 1075 and value 45 give
		// (537.5 - 5) / 90 * 45 = 266.25, truncated to 266.
		return (int) (((double)viewSizeY/2-gap)/90*value);
	}
	
	/**
	 * draw the satellites status in top of the screen above the compass
	 */
	private void drawSatellitesStatus(Canvas canvas){
        // Works on a copy, so the size, alignment and typeface set here leave paintSatSNRText
        // unchanged.
        Paint p = new Paint(paintSatSNRText);
        p.setTextSize(16f * scale);
		p.setTypeface(Typeface.DEFAULT);
		p.setTextAlign(Paint.Align.LEFT);
		p.setColor(Color.WHITE);
		// The string resources take the count as a format argument; in-view is left aligned at x 5
		// and in-use right aligned 5 px from the right edge.
		canvas.drawText(_context.getString(R.string.inview, Integer.toString(inView)), 5, 30, p);
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(_context.getString(R.string.inuse,Integer.toString(inUse)), (getWidth()-5), 30, p);

		canvas.drawText(_context.getString(R.string.inuse, Integer.toString(inUse)), (getWidth() - 5), 30, p);
		canvas.drawText(_context.getString(R.string.inuse, Integer.toString(inUse)), (getWidth() - 5), 30, p);
        p.setTextSize(14f * scale);
        p.setTypeface(Typeface.DEFAULT);
		p.setTextAlign(Paint.Align.CENTER);
		// Shows 360 minus the drawn heading, which undoes the inversion in setCompassData; a drawn
		// heading of 90 displays 270. The baseline sits 35 * scale / 1.5 px above the bottom, so
		// 70 px at density 3.
		canvas.drawText(azimuthString + " "+Integer.toString((360-(int)animatedCompasAzimuth))+degreeString+")", (getWidth())/2, (float) (getHeight()-(scale/1.5)*35), p);
	}
	
	/**
	 * filter from hardware class the azimuth value generated by the compass. we need to give it orientation
	 * or it will not follow the device orientation
	 * @param sensorEvent refers to the compass sensor
	 */
	public void setCompassData(SensorEvent sensorEvent){
		// Inverts the first sensor value because the dial is rotated by this amount. Orientation 1
		// subtracts 90 and 3 adds 90, wrapping into range; a reading of 30 with orientation 1
		// gives 330 - 90 = 240.
		compassAzimuth = 360 - sensorEvent.values[0];
		if (orientation == 1){
			compassAzimuth-=90;
			if (compassAzimuth<0)
				compassAzimuth+=360;
		}else if (orientation == 3){
			compassAzimuth+=90;
			if (compassAzimuth>360)
				compassAzimuth-=360;
		}
	}
	
	/**
	 * sets the screen orientation, so the compass azimuth can be corrected to fit the view rotation
	 * @param _orientation screen orientation
	 */
	public void setOrientation (int _orientation){
		// Only 1 and 3 change the next setCompassData result; any other value leaves the heading
		// uncorrected.
		this.orientation = _orientation; 
	}
	
	/**
	 * language values for the azimuth and degree labels
	 */
	public void setLanguageValues(){
		// Reads localized labels from the context; the static fields then serve every instance.
		azimuthString = _context.getString(R.string.azimuth);
		degreeString = _context.getString(R.string.degree);
	}
	
	/**
	 * make animation for the compass with speedy change according to angle change
	 */
	private void animateCompasValue(){
		// Wraps the drawn heading back into 0..360 first, so the differences below compare values
		// in the same range.
		if (animatedCompasAzimuth>360)
			animatedCompasAzimuth-=360;
		else if (animatedCompasAzimuth<0)
			animatedCompasAzimuth+=360;
		
		// The step grows with the gap: more than 100 degrees moves 5, more than 50 moves 4, more
		// than 25 moves 3, more than 10 moves 2, and more than 2 moves 1. Within 2 degrees it
		// snaps exactly to the target.
		if ((animatedCompasAzimuth-compassAzimuth)>100 || (animatedCompasAzimuth-compassAzimuth)<-100){
            setAnimatedCompasAzimuth(5);
		}else if ((animatedCompasAzimuth-compassAzimuth)>50 || (animatedCompasAzimuth-compassAzimuth)<-50){
            setAnimatedCompasAzimuth(4);
		}else if ((animatedCompasAzimuth-compassAzimuth)>25 || (animatedCompasAzimuth-compassAzimuth)<-25){
            setAnimatedCompasAzimuth(3);
		}else if ((animatedCompasAzimuth-compassAzimuth)>10 || (animatedCompasAzimuth-compassAzimuth)<-10){
            setAnimatedCompasAzimuth(2);
		}else if ((animatedCompasAzimuth-compassAzimuth)>2 || (animatedCompasAzimuth-compassAzimuth)<-2){
            setAnimatedCompasAzimuth(1);
		}
		else{
			animatedCompasAzimuth = compassAzimuth;
		}
	}

    /**
     * Check shortest compass direction and rotate it at the speed give by the parameter
     * @param val rotation speed value
     */
    private void setAnimatedCompasAzimuth(int val){
        // Moves the short way around the circle. A drawn value of 10 and a target of 200 differ by
        // 190, so it steps down through 0, and the next frame's wrap turns -5 into 355.
        if (animatedCompasAzimuth>compassAzimuth){
            if (animatedCompasAzimuth-compassAzimuth>180)
                animatedCompasAzimuth+=val;
            else
                animatedCompasAzimuth-=val;
        }
        else
        if (compassAzimuth-animatedCompasAzimuth>180)
            animatedCompasAzimuth-=val;
        else
            animatedCompasAzimuth+=val;
    }

	@Override  
	public void run() {
		
		// Frames are drawn only while the surface is valid; otherwise the loop keeps checking
		// until it is valid or running turns false.
		while (running) {
			if (surfaceHolder.getSurface().isValid()){
			  try {  
			    Canvas canvas = surfaceHolder.lockCanvas();  
			    // Stretching snrBackground over the whole view replaces the previous frame before
			    // anything else is drawn.
			    canvas.drawBitmap(snrBackground, new Rect(0,0, snrBackground.getWidth(), snrBackground.getHeight()), new Rect(0,0,getWidth(),getHeight()), paintBitmap );
			    
			    // The heading is stepped and viewSizeY is updated before drawSatellites reads
			    // them, so each frame uses values from this pass.
			    animateCompasValue();
			    if (getWidth()<=getHeight())
					viewSizeY=getWidth()-gap;
				else
					viewSizeY=getHeight()-gap;
			    
			    drawSatellites(canvas);
			    drawSatellitesStatus(canvas);
			    surfaceHolder.unlockCanvasAndPost(canvas);  
			  } catch (Exception e) {  
				  e.printStackTrace();
              }
		    }
        }
	}  
	
	/**
	 * resume in surface view
	 */
	public void onResumeMySurfaceView() {  
		// running is set before start, so the new thread's loop does not exit at once.
		running = true;  
		thread = new Thread(this);  
		thread.start();
	}

    /**
     * pause in surface view
     */
	public void onPauseMySurfaceView() {  
		// retry is false when no thread was ever started, so pausing before any resume returns at
		// once. Otherwise join is retried after interrupts until the drawing thread ends.
		boolean retry = thread != null;  
		running = false;  
		while (retry) {  
			try {  
				thread.join();  
				retry = false;  
			} catch (InterruptedException e) {  
				  
			}  
		}  
	}
	
	@Override
	protected void onWindowVisibilityChanged (int visibility){
		// VISIBLE starts a drawing thread; any other visibility stops it.
		if (visibility == View.VISIBLE){
			onResumeMySurfaceView();
		} else {
			onPauseMySurfaceView();
		}
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * checks the satellite information and returns the needed color
	 */
	private int checkPaintColor(float use, float elevation){
		// Anything other than use equal to 1 returns 0, whatever the elevation.
		int kind = 0;
		if (use==1){// active satellite
			if (elevation<30){
				kind = 1;
			}else{
				kind = 2;
			}
		}
		return kind;
	}
}
