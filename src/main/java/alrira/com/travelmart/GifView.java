/*
 * Shows a still bitmap from a URL, then switches to frames decoded by GifDecoder from the same
 * URL. setimg downloads the still image and stores the target size and URL. decodeStatus drives
 * onDraw: at 0 it draws the still image and starts decode, at 1 it keeps drawing the still image
 * while a background thread reads, and at 2 it cycles through the decoded frames. Every draw
 * scales to width by height and calls invalidate, which keeps redrawing continuously.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class GifView extends View {

	private GifDecoder decoder;
	private int width, height;
	private int index;
	private long time;
	Bitmap bitmap;
	String url;
	public int decodeStatus = 0;
	
	public GifView(Context context) {
		super(context);
		
		
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Downloads and decodes synchronously on the calling thread. On a URL or I/O error no field is
	 * assigned.
	 */
	void setimg(String url,int width,int height)
	{
		try {
			this.bitmap=BitmapFactory.decodeStream(new URL(url).openStream()); 
			this.width=width;
			this.height=height;
			this.url=url;
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	void play() {
		time = System.currentTimeMillis();
		
		
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		if(decodeStatus == 0){
			// No bitmap when setimg failed or was not called yet.
			if (bitmap != null){
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height,true);
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
			
			decode();
			invalidate();
		}
		else if(decodeStatus == 1){
			// No bitmap when setimg failed or was not called yet.
			if (bitmap != null){
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height,true);
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
			invalidate();
		}
		else if(decodeStatus==2){
			long now = System.currentTimeMillis();
			// Advances at most one frame per draw. With a 100 ms delay, time 1000 and now 1150,
			// index moves on and time becomes 1100; past the last frame, index wraps to 0.
			if (time + decoder.getDelay(index) < now) {
				time += decoder.getDelay(index);
				if (++index >= decoder.getFrameCount()) {
					index = 0;
				}
			}
			Bitmap bitmap = decoder.getFrame(index);
			if (bitmap != null){
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height,true);
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
			invalidate();
		}
		
	}
	
	private void decode() {

		// Set before the thread starts so that draws made during decoding do not start another
		// decode. If reading fails, the status stays 1 and the still image keeps showing.
		decodeStatus = 1;
		new Thread() {
			public void run() {
				decoder = new GifDecoder();
				try {
					decoder.read(new URL(url).openStream());
					postInvalidate();
					time = System.currentTimeMillis();
					decodeStatus = 2;
				} catch ( MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
}
}
