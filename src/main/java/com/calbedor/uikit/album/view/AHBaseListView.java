/*
 * A ListView that applies the album's divider, background and item selector from resources when it
 * is built, and again on each onSkinChanged call. After restyling, it refreshes the adapter held
 * from setAdapter so that rows redraw in the new look.
 */
package com.calbedor.uikit.album.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.uikit.R;

@SuppressLint("NewApi")
public class AHBaseListView extends ListView
{

	/**
	 * Set only through setAdapter, and the cast there requires a BaseAdapter or null. While it is
	 * null, onSkinChanged skips the refresh.
	 */
	private BaseAdapter adapter;

	public AHBaseListView(Context context)
	{
		super(context);
		init();
	}

	public AHBaseListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public AHBaseListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		onSkinChanged();
	}

	public void onSkinChanged()
	{
		setDivider(new ColorDrawable(getResources().getColor(R.color.ahalbum_bgcolor04)));
		setDividerHeight(1);
		this.setBackgroundColor(getResources().getColor(R.color.ahalbum_bgcolor01));
		this.setSelector(getResources().getDrawable(R.drawable.ahalbum_bg_list_item));
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		this.adapter = (BaseAdapter) adapter;
	}

}
