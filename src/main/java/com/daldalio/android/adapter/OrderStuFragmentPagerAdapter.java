/*
 * Pages order fragments by tab title. It reuses fragments from the supplied list and creates one
 * by position when the list has no entry for it. Pages that leave the window are hidden instead of
 * destroyed, and instantiateItem shows them again when they come back.
 */
package com.daldalio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.daldalio.android.fragment.order.OrderStuFmA;
import com.daldalio.android.fragment.order.OrderStuFmB;
import com.daldalio.android.fragment.order.OrderStuFmC;
import com.daldalio.android.fragment.order.OrderStuFmD;
import com.daldalio.android.fragment.order.OrderStuFmE;

import java.util.List;

public class OrderStuFragmentPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;

	private List<String> listTitles;
	private List<Fragment> list_fragment;

	public OrderStuFragmentPagerAdapter(FragmentManager fm,
			List<String> listTitles, List<Fragment> list_fragment) {
		super(fm);

		this.listTitles = listTitles;
		this.fragmentManager = fm;
		this.list_fragment = list_fragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Used only when the supplied list has no entry at position: positions 0 to 3 map to A
		// through D, and every later position maps to E. For example, with an empty list, position
		// 5 gives OrderStuFmE.newInstance(5).
		if (list_fragment.size() <= position) {
			if (position == 0) {
				fragment = OrderStuFmA.newInstance(position);
			} else if (position == 1) {
				fragment = OrderStuFmB.newInstance(position);

			} else if (position == 2) {
				fragment = OrderStuFmC.newInstance(position);

			} else if (position == 3) {
				fragment = OrderStuFmD.newInstance(position);

			} else {
				fragment = OrderStuFmE.newInstance(position);

			}
		} else {
			fragment = list_fragment.get(position);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows the titles, so titles beyond the fragment list are filled by the
		// fallback in getItem.
		return listTitles.size();
	}

	@Override
	public Fragment instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		// The fragment is shown again because destroyItem only hides it.
		fragmentManager.beginTransaction().show(fragment).commit();

		return fragment;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// super is not called, so the fragment stays attached and only hidden. The fragment passed
		// in is hidden, whether or not list_fragment holds an entry for its position.
		fragmentManager.beginTransaction()
				.hide((Fragment) object).commit();
	}

}
