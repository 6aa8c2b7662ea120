/*
 * FrameLayout that makes itself square by passing the smaller of its two measure specs as both
 * width and height; on a tie the height spec is used.
 */
package com.evralor.gpsapp.glview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareView extends FrameLayout {

	public SquareView(final Context context) {
		super(context);
	}

	public SquareView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// For example, 1080 wide by 1500 high uses the 1080 spec for both sides; the chosen spec's
		// mode is carried along with its size.
		int nwidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec) ? widthMeasureSpec : heightMeasureSpec;
		int nheightMeasureSpec = MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec) ? heightMeasureSpec : widthMeasureSpec;
		super.onMeasure(nwidthMeasureSpec, nheightMeasureSpec);
	}
}
