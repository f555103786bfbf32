/*
 * Builds a popup menu in code. Each added ActionItem becomes a clickable TextView appended to one
 * LinearLayout, which is the PopupWindow's content, and show drops the popup below an anchor. Rows
 * get consecutive positions in the order they are added, and all sizes are given in dp and
 * converted for the screen density.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup that lists ActionItems under an anchor view. A tap on an item tells the
 * listener (looked up at tap time) and closes the popup.
 */
public class QuickAction {

	private Context context;
	private PopupWindow window;
	private LinearLayout tracks;
	/**
	 * Next row position; the first item added gets 0.
	 */
	private int itemCount = 0;
	/**
	 * Zero keeps the platform's default popup animation; any other value switches to the dialog
	 * animation, whatever the number.
	 */
	private int animStyle = 0;
	private OnActionItemClickListener listener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Context context, int orientation) {
		this.context = context;
		tracks = new LinearLayout(context);
		// 1 is vertical, as LinearLayout.VERTICAL
		tracks.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		tracks.setBackgroundColor(Color.argb(235, 40, 40, 40));
		int pad = dp(4);
		tracks.setPadding(pad, pad, pad, pad);

		window = new PopupWindow(context);
		window.setContentView(tracks);
		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		// The window itself is transparent, so only the padded dark layout shows; together with
		// the flags below, touches outside the popup can close it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		addItem(action, Color.WHITE);
	}

	public void addActionItemForFilter(ActionItem action, int textColor) {
		addItem(action, textColor);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public void show(View anchor) {
		window.setAnimationStyle(animStyle == 0 ? -1 : android.R.style.Animation_Dialog);
		window.showAsDropDown(anchor);
	}

	private void addItem(ActionItem action, int textColor) {
		// The position is captured before the counter moves, so each click handler reports its own
		// row.
		final int pos = itemCount++;
		final int actionId = action.getActionId();
		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(textColor);
		item.setPadding(dp(10), dp(8), dp(10), dp(8));
		if (action.getIcon() != null) {
			item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
			item.setCompoundDrawablePadding(dp(8));
		}
		item.setClickable(true);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, actionId);
				// The popup closes after every item tap, whether or not a listener is set.
				window.dismiss();
			}
		});
		tracks.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		// Converts dp to pixels with rounding, e.g. 4 dp at density 1.5 gives 6.5, truncated to 6
		// pixels.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
