/*
 * Holds the main activity's one navigation state. It swaps BaseFragment pages into the
 * o2o_tab_middle container, caches one instance per class simple name, and records pushed page
 * names newest-first in HISTORY so back navigation can restore currentView. After every change it
 * notifies observers with the current page's getSimpleId(), which TitleManager.update uses as a
 * key into its title table. GlobalParams.MAIN must be set before changeFragment or getStackCount
 * runs.
 */
package com.o2o.manager.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.fragment.BaseFragment;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;

public class UIManager extends Observable {

	private static UIManager instance = new UIManager();
	private Map<String, BaseFragment> VIEWCACHE = new HashMap<String, BaseFragment>();
	private BaseFragment currentView;
	private FragmentManager manager;
	private LinkedList<String> HISTORY = new LinkedList<String>();
	/**
	 * This is the last back stack count seen by DesHistory; a new count below it means an entry
	 * was popped.
	 */
	private int currentStackCount = 1;
	private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			DesHistory();
		}
	};

	private UIManager() {
	}

	public static UIManager getInstance() {
		return instance;
	}

	public BaseFragment getCurrentView() {
		return currentView;
	}

	/**
	 * 加载一个页面
	 * 
	 */
	public void changeFragment(Class<? extends BaseFragment> targetClazz,
			boolean isAddStack, Bundle bundle) {
		changeFragment(targetClazz, isAddStack, bundle, false);
	}

	/**
	 * 获取缓存的页面
	 * 
	 */
	public BaseFragment getTargetFragment(String name) {
		// Returns null for a page that changeFragment has never loaded.
		BaseFragment baseFragment = UIManager.getInstance().VIEWCACHE.get(name);
		return baseFragment;
	}

	/**
	 * 加载一个页面
	 * 
	 * @param clear
	 *            是否清除回退栈
	 */
	public synchronized void changeFragment(
			Class<? extends BaseFragment> targetClazz, boolean isAddStack,
			Bundle bundle, boolean clear) {

		// Asking for the page already shown does nothing, and any bundle passed with it is
		// ignored.
		if (currentView == null || currentView.getClass() != targetClazz) {
			String name = targetClazz.getSimpleName();
			BaseFragment target = null;
			// A new page needs a public no-argument constructor; after that, the same instance and
			// its state are reused on every later visit.
			if (VIEWCACHE.containsKey(name)) {
				target = VIEWCACHE.get(name);
			} else {
				try {
					Constructor<? extends BaseFragment> constructor = targetClazz
							.getConstructor();
					target = constructor.newInstance();
					VIEWCACHE.put(name, target);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bundle != null) {
				target.setArguments(bundle);
			}
			manager = GlobalParams.MAIN.getSupportFragmentManager();
			manager.removeOnBackStackChangedListener(backStackListener);
			manager.addOnBackStackChangedListener(backStackListener);

			// Pops once per entry counted now, then empties HISTORY. For example, with 3 entries
			// it pops three times and the new page becomes the only history entry if it is
			// stacked.
			if (clear) {
				int count = manager.getBackStackEntryCount();
				for (int i = 0; i < count; i++) {
					manager.popBackStackImmediate();
				}
				HISTORY.clear();
			}
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.o2o_tab_middle, target);
			if (isAddStack) {
				// The head of HISTORY is always the newest stacked page, which DesHistory relies
				// on.
				HISTORY.addFirst(name);
				transaction.addToBackStack(null);
			}
			// Unlike commit, this does not throw when the activity has already saved its state.
			transaction.commitAllowingStateLoss();
			currentView = target;
			changeTitleAndBottom();
		}
	}

	/** 减少历史记录 */
	private void DesHistory() {
		// Example: with currentStackCount 3 and a count now of 2, the newest name is dropped and
		// the next one becomes currentView. A second call then sees 2 against 2 and changes
		// nothing.
		int newCount = manager.getBackStackEntryCount();
		if (currentStackCount > newCount) {
			// When only one name is left, the page now shown in the container becomes current, if
			// there is one.
			if (HISTORY.size() > 1) {
				HISTORY.removeFirst();
				String name = HISTORY.getFirst();
				BaseFragment target = VIEWCACHE.get(name);
				currentView = target;
				changeTitleAndBottom();
			} else {
				BaseFragment target = (BaseFragment) manager.findFragmentById(R.id.o2o_tab_middle);
				if (target != null) {
					HISTORY.clear();
					currentView = target;
					changeTitleAndBottom();
				}
			}
		}
		currentStackCount = newCount;
	}

	public int getStackCount() {
		manager = GlobalParams.MAIN.getSupportFragmentManager();
		int count = manager.getBackStackEntryCount();
		return count;
	}

	public boolean goBack() {
		manager.popBackStack();
		DesHistory();
		// Always returns false, whatever the pop does.
		return false;
	}

	public void clearStack() {
	}

	/** 改变title和bottom */
	private void changeTitleAndBottom() {
		// setChanged is required, because notifyObservers does nothing unless the object is marked
		// changed.
		setChanged();
		notifyObservers(currentView.getSimpleId());
	}

}
