/*
 * Offers a bottom-anchored choice of one to three rooms. The choice is reported to a
 * RoomCountListener as a one-character string, and then the dialog dismisses. The close control
 * only dismisses and never calls the listener.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garteno.jjtravel.R;

public class RoomCountDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	/**
	 * The first character of each label is the count that gets reported, so every label must begin
	 * with a single digit.
	 */
	private final String[] roomCountOptions = new String[] { "1间", "2间", "3间" };
	private ListView listView;
	private RoomCountListener listener;

	public RoomCountDialog(Context context, int theme, RoomCountListener listener) {
		super(context, theme);
		this.context = context;
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.listener = listener;
		getWindow().setWindowAnimations(R.style.pupDialogstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_room_count);
		initViews();
		bindAdapter();
	}

	/**
	 * 初始化 view
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.room_count_listview);
		findViewById(R.id.price_close_dialog).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 绑定房间数量adapter
	 */
	private void bindAdapter() {
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_room_count, roomCountOptions));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_close_dialog:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (listener != null)
			listener.selectRoomCount(roomCountOptions[position].substring(0, 1));
		dismiss();
	}

	/**
	 * 房间数量选择监听
	 */
	public interface RoomCountListener {
		void selectRoomCount(String count);
	}
}
