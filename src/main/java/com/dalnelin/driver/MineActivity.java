/*
 * Profile screen that draws the driver's QR code locally and offers sign-out and a passenger
 * survey link. The QR text comes from MyApplication.driverInfo, so the screen expects a signed-in
 * profile when it is created. Sign-out is confirmed in a dialog. exitDriver clears the profile and
 * the stored login, then broadcasts MAIN for MainActivity's receiver. Back presses show the exit
 * prompt instead of leaving.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.constant.ExtraKey;

/**
 * 我的
 */
public class MineActivity extends BaseAct {
	@InjectView(R.id.iv_mine)
	private ImageView iv_mine;
	@InjectView(R.id.rl_titile_r)
	private RelativeLayout rl_titile_r;
	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;

	@ClickMethod(R.id.rl_mine_passenger)// 乘客调查
	protected void clickPassenger(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		intent.putExtra(ExtraKey.rules.name(), 1);
		openAct(intent);
	}

	@ClickMethod(R.id.rl_titile_r)
	protected void clickExit(View v) {
		
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否退出登录？")
				.setPositiveButton("退出", new MineExitClickListener(this))
				.setNegativeButton("取消", null).create().show();
	}


	/**
	 * 生成二维码
	 */
	public final static Bitmap createQRBitmap(String text, int widthAndHeight, int margin) {
		Bitmap result = null;
		try {
			// 生成比目标尺寸大70像素的矩阵，只取中间部分以去掉白边
			int matrixSize = widthAndHeight + 70;
			// The matrix is 70 pixels wider than the target, and half of that, 35, is trimmed from
			// each edge. With widthAndHeight 400, the matrix is 470 square and pixels are read
			// from 35 to 434 on each axis.
			int offset = (matrixSize - widthAndHeight) / 2;
			BitMatrix bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, matrixSize, matrixSize);
			int[] pixels = new int[widthAndHeight * widthAndHeight];
			for (int y = offset; y < widthAndHeight + offset; y++) {
				for (int x = offset; x < widthAndHeight + offset; x++) {
					// Set modules get one fixed opaque colour; every other pixel stays 0, which is
					// fully transparent in ARGB_8888.
					if (bitMatrix.get(x, y))
						pixels[(y-offset) * widthAndHeight + (x-offset)] = 0xff404748;
				}
			}
			result = Bitmap.createBitmap(widthAndHeight, widthAndHeight,Bitmap.Config.ARGB_8888);
			result.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
		} catch (Exception e) {
			// Any encoding failure is printed and null is returned.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 退出登录
	 */
	final void exitDriver() {
		// Final and package-private, so classes in this package can call it but subclasses cannot
		// override it.
		MyApplication.driverInfo = null;
		SharedPreferences settings = getSharedPreferences(MyApplication.prefsName, MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// With the key removed, MyApplication.onCreate reads the empty default on the next launch,
		// so no profile is restored.
		edit.remove(MyApplication.loginKey);
		edit.commit();
		
		Intent intent=new Intent();
		intent.setAction(MainActivity.MAIN);
		sendBroadcast(intent);
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_mine);

		viewGone(R.id.ibt_title_back);
		setTitle("我的");
		viewShow(R.id.rl_titile_r);
		setText(tv_title_r, "注销");
		showQRCode();
	}
	
	private void showQRCode(){
		iv_mine.setImageBitmap(createQRBitmap(MyApplication.driverInfo.getQrCode(), 400, 0));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back is consumed here, so the activity is never finished by the back key directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}
