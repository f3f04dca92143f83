/*
 * Shows the registration rules and closes with a slide-down animation, whether the user taps the
 * close control or presses back.
 */
package com.garteno.jjtravel.controller.information;

import android.os.Bundle;
import android.view.View;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;

public class RegisterRuleActivity extends HotelNavBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_rule);
	}
	
	public void onCloseClick(View view){
		closeActivity();
	}
	
	private void closeActivity(){
		finish();
		// An enter animation of 0 means the screen below appears without animation while this one
		// slides down.
		overridePendingTransition(0, R.anim.layout_down);
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}

}
