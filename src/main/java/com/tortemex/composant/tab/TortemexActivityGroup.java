package com.tortemex.composant.tab;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;

/**
 * Activity group holding a stack of child screens inside one tab. The last child started is the
 * one shown; when it finishes, the one before it is shown again.
 */
public class TortemexActivityGroup extends ActivityGroup {

	/** Ids of the children, from the first started to the one shown. */
	private ArrayList<String> idList = new ArrayList<String>();

	/**
	 * Starts the child under id, shows its window as this group's content and pushes it on the
	 * stack. A child still standing under the same id is destroyed first, so a new one is made.
	 */
	public void startChildActivity(String id, Intent intent) {
		if (idList.remove(id)) {
			getLocalActivityManager().destroyActivity(id, true);
		}
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			idList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * A finished child is destroyed and popped, and the one before it is shown again. When it is
	 * the only one, the group itself finishes.
	 */
	@Override
	public void finishFromChild(Activity child) {
		if (idList.size() < 2) {
			finish();
			return;
		}
		getLocalActivityManager().destroyActivity(idList.remove(idList.size() - 1), true);
		showChild(idList.get(idList.size() - 1));
	}

	/**
	 * Destroys every child above the first one and shows the first.
	 */
	public void backToRoot() {
		while (idList.size() > 1) {
			getLocalActivityManager().destroyActivity(idList.remove(idList.size() - 1), true);
		}
		showChild(idList.get(0));
	}

	/** Back finishes the shown child, unless that child disables it. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		Activity current = getCurrentActivity();
		if (!(current instanceof TortemexActivityGroupItem && ((TortemexActivityGroupItem) current).disableBack)) {
			current.finish();
		}
	}

	/** Resumes the standing child id and shows its window. */
	private void showChild(String id) {
		LocalActivityManager manager = getLocalActivityManager();
		Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
		setContentView(window.getDecorView());
	}
}
