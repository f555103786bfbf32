/*
 * Attaches a slide-out menu to an activity and puts the activity's content inside it; the drawer
 * icon in that content opens and closes the menu.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import net.simonvt.menudrawer.MenuDrawer;

public class MenudrawerSupport {

	MenuDrawer menuDrawer;
	ImageView drawer;

	public void intializeMenudrawer(final Activity activity, int contentlayout){

		menuDrawer = MenuDrawer.attach(activity);
		menuDrawer.setMenuView(R.layout.leftmenu_listview);
		// Content is set through the drawer, so the given layout must contain drawer_icon for the
		// lookup below to work.
		menuDrawer.setContentView(contentlayout);
		menuDrawer.setMenuSize((int) activity.getResources().getDimension(R.dimen.leftmenuwidth_small));

		drawer = (ImageView) activity.findViewById(R.id.drawer_icon);
		drawer.setVisibility(View.VISIBLE);
		drawer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuDrawer.toggleMenu();
			}
		});
	}
}
