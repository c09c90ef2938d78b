/*
 * Gives two buttons that open RulesActivity, passing DRIVER or PASSENGER in the rules extra so it
 * loads the matching page.
 */
package com.dalnelin.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.constant.ExtraKey;

public class PrizeActivity extends BaseAct {
	
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_prize);
		viewGone(R.id.ibt_title_back);
		setTitle("有奖");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks to confirm exit through alertExit and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@ClickMethod(R.id.btn_activity_prize_driver)
	protected void clickDriver(View v){
		Intent prizeDriver = new Intent(getContext(), RulesActivity.class);
		prizeDriver.putExtra(ExtraKey.rules.name(), RulesActivity.DRIVER);
		openAct(prizeDriver);
	}
	
	@ClickMethod(R.id.btn_activity_prize_passenger)
	protected void clickPassenger(View v){
		Intent prizePassenger = new Intent(getContext(), RulesActivity.class);
		prizePassenger.putExtra(ExtraKey.rules.name(), RulesActivity.PASSENGER);
		openAct(prizePassenger);
	}
}
