/*
 * A page of the main screen whose content is another screen's job: it opens that screen, with the
 * page's arguments, on arrival and again from its entry (tv_look_over of its layout, or a plain
 * text when it has no layout of its own).
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.manager.R;

public abstract class ActivityPageFragment extends BaseFragment {
	private final Class<?> screen;
	private final int layout;
	private final String entry;

	protected ActivityPageFragment(Class<?> screen, int layout, String entry) {
		this.screen = screen;
		this.layout = layout;
		this.entry = entry;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		View entryView;
		if (layout != 0) {
			view = inflater.inflate(layout, null);
			entryView = view.findViewById(R.id.tv_look_over);
		} else {
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setText(entry);
			view = entryView = text;
		}
		entryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
		setToMatch(view);
		return view;
	}

	private void open() {
		Intent intent = new Intent(getContext(), screen);
		if (getArguments() != null) {
			intent.putExtras(getArguments());
		}
		startActivity(intent);
	}

	@Override
	public void rightClick() {
	}
}
