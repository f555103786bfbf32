package alrira.com.travelmart;

import android.app.Application;

/**
 * The application object. It keeps the paging window of the feed and discussion lists
 * across activities.
 */
public class StaticData extends Application {

	private int firstIndex = 0;
	private int lastIndex = 0;

	public int getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}
}
