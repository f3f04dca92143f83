/*
 * Shows the pending update's version text (from getAction) and its description, both from
 * app.updateContainer. When the update button is tapped it starts UpdateService with the download
 * link. Any exception while reading the update data, such as a null updateContainer, ends in a
 * busy-network toast.
 */
package com.garteno.jjtravel.controller.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;

/**
 * 更新信息
 */
public class UpdateActivity extends HotelNavBaseActivity {
	private TextView versionText;
	private TextView descriptionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		initNavViews();
		setNavTitle(BigDataConstant.View.版本更新页面.toString());
		// The views are found before showUpdateInfo fills them.
		findViews();
		showUpdateInfo();
	}
	
	private void showUpdateInfo(){
		try {
			versionText.setText(app.updateContainer.getUpdateObj()
					.getAction());
			descriptionText.setText(StringUtils
					.replaceN(app.updateContainer.getUpdateObj()
							.getContent()));
		} catch (Exception e) {
			Toast.makeText(this, "网络繁忙，请稍后重试", Toast.LENGTH_LONG).show();
			// On the display path the screen closes right after the toast.
			exitActivity();
		}
	}

	private void findViews() {
		versionText = (TextView) findViewById(R.id.update_version);
		descriptionText = (TextView) findViewById(R.id.update_desc);
	}

	/**
	 * Handles only the update button id. The download link goes to UpdateService as the "url"
	 * extra, and a failure to read it shows a toast instead of starting the service.
	 */
	public void on(View v) {
		switch (v.getId()) {
		case R.id.update_version_btn_update:
			BigDataUtil.event(
					BigDataConstant.Event.点击开始更新.toString(),
					BigDataConstant.View.版本更新页面.toString());
			try {
				Intent intent = new Intent(UpdateActivity.this,
						UpdateService.class);
				intent.putExtra("url", app.updateContainer.getUpdateObj()
						.getLink());
				startService(intent);
				DialogHelper.showToast(UpdateActivity.this, "开始下载，感谢您的支持！！");
			} catch (Exception e) {
				Toast.makeText(this, "网络繁忙，请稍后重试", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		}
	}
}
