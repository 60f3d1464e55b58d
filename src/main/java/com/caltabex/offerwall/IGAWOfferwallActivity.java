package com.caltabex.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.caltabex.offerwall.misc.Utils;

public class IGAWOfferwallActivity extends Activity {
	// 로그를 확인할 수 있는 TAG
	private static String TAG = "offerwall.plugin";
	
	private ApOfferWallLayout igawOfferwallView;

	// 액티비티가 처음 생성될 때 실행되는 함수
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layout/activity_offerwall.xml 파일을 이 클래스와 연결한다.
		// 리소스 ID는 이름으로 조회한다.
		setContentView(Utils.getLayoutResource(this, "activity_offerwall"));

		// Resources are looked up by name, so a renamed layout, id or drawable is not caught at
		// compile time.
		RelativeLayout activityLayout = (RelativeLayout) findViewById(Utils.getIdResource(this, "offerwall_contents_layout"));
		activityLayout.setVisibility(View.VISIBLE);

		// 이름으로 해당 위젯을 찾아서 이 클래스에 버튼으로 연결한다. ('offerwall_close'로 class 찾기)
		ImageView btnClose = (ImageView) findViewById(Utils.getIdResource(this, "offerwall_close"));

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 이 액티비티를 종료한다.
				finish();
			}
		});
		
		// 이름으로 탭을 버튼으로 연결한다.
		TextView btnIGAW = (TextView) findViewById(Utils.getIdResource(this, "btn_tab_left"));
		// This screen always opens with the IGAW tab drawn as selected and the TNK tab as normal.
		btnIGAW.setBackgroundResource(Utils.getDrawableResource(this, "stz_tab_on_shape"));
		btnIGAW.setTextColor(getResources().getColor(Utils.getColorResource(this, "tabSelect")));
		
		TextView btnTNK = (TextView) findViewById(Utils.getIdResource(this, "btn_tab_right"));
		btnTNK.setBackgroundResource(Utils.getDrawableResource(this, "stz_tab_shape"));
		btnTNK.setTextColor(getResources().getColor(Utils.getColorResource(this, "tabNormal")));

		// 세션을 시작한다.
		IgawCommon.startSession(IGAWOfferwallActivity.this);
		
		// 광고참여 유저구분을 위해 사용자 아이디를 설정한다		
		if (OfferwallAndroid.OFFER_PARAM != null && OfferwallAndroid.OFFER_PARAM.equals("ALLIN")) {
	    	// With OFFER_PARAM "ALLIN", a USER_ID of "42" becomes "42_ALLIN". Any other value,
	    	// including null or empty, uses USER_ID alone.
	    	IgawCommon.setUserId(OfferwallAndroid.USER_ID + "_" + OfferwallAndroid.OFFER_PARAM);
	    	Log.d(TAG, "IgawCommon::setUserId:" + OfferwallAndroid.USER_ID + "_" + OfferwallAndroid.OFFER_PARAM);
	    }
	    else {
	    	IgawCommon.setUserId(OfferwallAndroid.USER_ID);	    	
	    }

		// 오퍼월 뷰를 생성한다.
		igawOfferwallView = new ApOfferWallLayout(this);
		
		// 생성된 뷰를 화면에 표시한다.
		igawOfferwallView.setApOfferWallOrientation(true);
		activityLayout.addView(igawOfferwallView);
		
		IgawAdpopcornExtension.setExceptionPermissionList(this, 1);
		
		// 생성된 뷰로 Offerwall 화면을 전환한다.		
		IgawAdpopcornExtension.setCustomOfferwallLayout(this, igawOfferwallView);
		IgawAdpopcornExtension.setOfferwallImpressions(this);
		
		// 리스너를 설정
		btnTNK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTNK();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// resume 관련 함수
		if (igawOfferwallView != null)	igawOfferwallView.resume();
	}	
	
	private void showIGAW() {
		igawOfferwallView.setVisibility(View.VISIBLE);
		igawOfferwallView.resume();		
	}
	
	private void showTNK() {
		// Starts the TNK screen and finishes this one, so back does not return to the IGAW tab.
		Intent intent = new Intent(getApplicationContext(), TNKOfferwallActivity.class);
		startActivity(intent);		
		finish();	// close IGAW activity
	}

	// 액티비티가 종료될 때 실행되는 함수
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 세션을 종료한다.
		IgawCommon.endSession();
		
		// destroy 관련 함수
		if (igawOfferwallView != null) {
			igawOfferwallView.destroy();
			// Cleared so the null check in onResume skips the released view.
			igawOfferwallView = null;	
		}
	}
}
