/*
 * Plays a GIF from a raw resource with android.graphics.Movie and redraws itself continuously.
 * Loading decodes the stream, fixes the view size and stores the clip length in a static field
 * shared by every instance. onDraw then picks the frame from elapsed uptime and scales it to the
 * view's bounds.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.selritra.platform.android.R;

import java.io.IOException;
import java.io.InputStream;

public class CustomGifImageView extends View 
{ 
	private Movie movie; 
	private InputStream gifInputStream; 
	private int width; 
	private int height; 
	/**
	 * Static, so GetDuration returns the length of whichever GIF any instance loaded last.
	 */
	private static int duration; 
	private long movieStart; 
	private Context context; 
	
	public CustomGifImageView(Context context) 
	{ 
		super(context); 
		this.context = context; 
	} 
	
	public CustomGifImageView(Context context, AttributeSet attrs) 
	{ 	
		this(context, attrs, 0); 
	} 
	
	public CustomGifImageView(Context context, AttributeSet attrs, int defStyle) 
	{ 
		super(context,attrs,defStyle); 
		this.context = context; 
		// Loads a GIF only when the second XML attribute is named background; its value, minus the
		// first character, is parsed as a decimal resource id.
		if(attrs.getAttributeName(1).equals("background")) 
		{ 
			int id = Integer.parseInt(attrs.getAttributeValue(1).substring(1)); 
			setGifImageResource(id); 
		} 
	} 
	
	private void init() 
	{ 
		setFocusable(true); 
		movie = Movie.decodeStream(gifInputStream); 
		width = movie.width(); 
		height = movie.height(); 
		
		// The measured size comes from this drawable's intrinsic size, which replaces the movie's
		// width and height set above.
		Drawable dw =  getResources().getDrawable(R.drawable.blue_star_gif);
		
		int w = dw.getIntrinsicWidth();    
	    int h = dw.getIntrinsicHeight();
	
		width = w;; 
		height = h;; 
		setDuration(movie.duration());
		requestLayout(); 
	} 
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{ 
		setMeasuredDimension(width, height); 
	} 

	@Override
	protected void onDraw(Canvas canvas) 
	{ 
		long now = SystemClock.uptimeMillis(); 
		
		// The first draw records the start time, and a duration of zero falls back to 5000 ms.
		// Example: start 1000, now 4500 and duration 1200 give a frame time of 3500 % 1200 = 1100.
		if(movieStart==0) 
		{ 
			movieStart = now; 
		} 
		
		if(movie != null) { 
			int duration = movie.duration(); 
			
		if(duration==0) 
		{ 
			duration = 5000; 
		} 
		
		int relTime = (int)((now - movieStart) % duration); 
		movie.setTime(relTime); 
		
		int scaleX = getWidth(); 
		int scaleY = getHeight(); 
		
		int imageW = movie.width(); 
		int imageH = movie.height(); 
		
		int x = (getWidth()-imageW)/2; 
		int y = (getHeight()-imageH)/2; 
		
		// Stretches the movie's native size to the view's bounds; invalidate then schedules the
		// next frame.
		canvas.scale((float)getWidth()/(float)movie.width(), (float)getHeight()/(float)movie.height());				
			movie.draw(canvas, 1.0f, 1.0f); 
			invalidate(); 
		
		
		} 
	} 
	
	private void setDuration(int duration) 
	{ 
		CustomGifImageView.duration = duration; 
	} 
	
	public static int GetDuration() 
	{ 
		return duration; 
	} 
	
	public void setGifImageResource(int id) 
	{ 
		this.gifInputStream = context.getResources().openRawResource(id); 
		try 
		{ 
			init(); 
		} 
		finally 
		{ 
			// The stream is closed even if decoding throws; an error while closing is ignored.
			try 
			{ 
				gifInputStream.close(); 
			} 
			catch (IOException e) 
			{ 
			} 
		} 
	}
}
