package com.caltabex.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tnkfactory.ad.TnkSession;
import com.caltabex.offerwall.misc.Utils;

/**
 * The TNK offerwall screen: the IGAW screen's layout with the TNK tab selected and TNK's offer
 * list in the contents.
 */
public class TNKOfferwallActivity extends Activity {

	// 액티비티가 처음 생성될 때 실행되는 함수
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layout/activity_offerwall.xml 파일을 이 클래스와 연결한다.
		setContentView(Utils.getLayoutResource(this, "activity_offerwall"));

		RelativeLayout activityLayout = (RelativeLayout) findViewById(Utils.getIdResource(this, "offerwall_contents_layout"));
		activityLayout.setVisibility(View.VISIBLE);

		ImageView btnClose = (ImageView) findViewById(Utils.getIdResource(this, "offerwall_close"));

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 이 액티비티를 종료한다.
				finish();
			}
		});

		// This screen always opens with the TNK tab drawn as selected and the IGAW tab as normal.
		TextView btnIGAW = (TextView) findViewById(Utils.getIdResource(this, "btn_tab_left"));
		btnIGAW.setBackgroundResource(Utils.getDrawableResource(this, "stz_tab_shape"));
		btnIGAW.setTextColor(getResources().getColor(Utils.getColorResource(this, "tabNormal")));

		TextView btnTNK = (TextView) findViewById(Utils.getIdResource(this, "btn_tab_right"));
		btnTNK.setBackgroundResource(Utils.getDrawableResource(this, "stz_tab_on_shape"));
		btnTNK.setTextColor(getResources().getColor(Utils.getColorResource(this, "tabSelect")));

		// TNK의 오퍼 목록을 화면에 표시한다.
		activityLayout.addView(TnkSession.createAdListView(this));

		// 리스너를 설정
		btnIGAW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIGAW();
			}
		});
	}

	private void showIGAW() {
		// Starts the IGAW screen and finishes this one, so back does not return to the TNK tab.
		Intent intent = new Intent(getApplicationContext(), IGAWOfferwallActivity.class);
		startActivity(intent);
		finish();
	}
}
