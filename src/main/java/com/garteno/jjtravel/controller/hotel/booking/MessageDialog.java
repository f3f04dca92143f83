/*
 * A dialog anchored at the bottom of the screen that shows a title and a message passed to its
 * constructor, with a close control that dismisses it. The constructor sets the window's gravity
 * and animation, and onCreate binds the views and writes the two texts.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garteno.jjtravel.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

	private TextView titleText,contentText;

	Context context;
	private String title,content;

	public MessageDialog(Context context,String title,String content) {
		super(context, R.style.pupDialogTransparent);
		this.context = context;
		this.title = title;
		this.content = content;
		// Applied in the constructor, before show, so the dialog opens at the bottom with the
		// pupDialogstyle animation.
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().setWindowAnimations(R.style.pupDialogstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_base);
		bindViews();
		// Must follow bindViews, which looks up the two TextViews this fills.
		fillContent();
	}
	

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		titleText = (TextView) this.findViewById(R.id.message_title);
		contentText = (TextView) this.findViewById(R.id.message_content);
		this.findViewById(R.id.bsse_close_dialog).setOnClickListener(this);
	}
	
	/**
	 * 填充文本内容
	 */
	private void fillContent(){
		titleText.setText(this.title);
		contentText.setText(this.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bsse_close_dialog:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
