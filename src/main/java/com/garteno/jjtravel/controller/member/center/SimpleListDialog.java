/*
 * A dialog anchored to the bottom of the screen that lists strings under a title and reports which
 * one was tapped. The constructor stores the items and title and sets the window's gravity and
 * animation. onCreate inflates the layout, then finds the views, then fills them; fillData needs
 * the views that initViews finds. A tap hands the string to the listener, if one is set, then
 * closes the dialog.
 */
package com.garteno.jjtravel.controller.member.center;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;

import java.util.List;

public class SimpleListDialog extends Dialog implements
		AdapterView.OnItemClickListener{
	Context context;
	private ListView listView;
	private TextView titleView;
	private List<String> items;
	private String title;
	public SimpleListDialog(Context context, int theme,List<String> items,String title) {
		super(context, theme);
		this.context=context;
		this.items=items;
		this.title=title;
		// getWindow is available from construction, so gravity and animation are set before the
		// dialog is shown.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.pupDialogstyle);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple_list_select);
		initViews();
		fillData();
	}
	private void initViews()
	{
		listView = (ListView) findViewById(R.id.dialog_simple_list_listview);
		titleView = (TextView) findViewById(R.id.dialog_simple_title);
		listView.setOnItemClickListener(this);
	}
	private void fillData() {
		titleView.setText(title);
		listView.setAdapter(new StringListAdapter(items));
	}
	private class StringListAdapter extends BaseAdapter{
		public StringListAdapter(List<String> items)
		{
			// Holds the same list reference as the dialog, so the rows and onItemClick index the
			// same items.
			this.items = items;
		}
		private List<String> items;
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Ids are simply positions.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ItemViewHolder holder = null;
			if(view ==null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_simple_list, null);
				holder  = new ItemViewHolder();
				holder.textView = (TextView) view.findViewById(R.id.dialog_simple_list_item);
				view.setTag(holder);
			}else{
				holder =  (ItemViewHolder) view.getTag();
			}
			holder.textView.setText(items.get(i));
			return view;
		}
		class ItemViewHolder{
			TextView textView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The listener is optional, and the dialog closes either way.
		if(listener!=null)
			listener.onItemSelected(items.get(i));
		dismiss();
	}
	private OnItemSelectListener listener;
	
	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	interface OnItemSelectListener{
		void onItemSelected(String value);
	}
}
