/*
 * Draws an animated GIF resource centred-ish on a white background, looping endlessly. The
 * constructor decodes the resource once into a Movie, and each onDraw maps elapsed uptime onto the
 * movie's timeline and then calls invalidate to request the next frame.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MYGIFView extends View{

	InputStream is=null;
	InputStream is1=null;
	Movie movie1;
	Movie movie;

	long moviestart;

	public MYGIFView(Context context) {

		super(context);

		is=getResources().openRawResource(R.drawable.confirmed); 
		movie=Movie.decodeStream(is); 
		try {
			is.close();
		} catch (IOException e) {
			// nothing further to release
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(Color.WHITE);

		super.onDraw(canvas);

		long now=SystemClock.uptimeMillis();

		if (moviestart==0)   // first time
		{  
			moviestart=now;
		}

		// For example, with a 1200 ms movie and 2500 ms elapsed, the frame shown is at 100 ms.
		int relTime=(int)((now-moviestart)%movie.duration());   // calc the display time of the gif

		movie.setTime(relTime);                              // set the time for the current gif

		movie.draw(canvas, (getWidth()/2)-20, (getHeight()/2)-40);

		invalidate();

	}
}
