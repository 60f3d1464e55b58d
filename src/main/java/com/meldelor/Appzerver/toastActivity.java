/*
 * Shows one non-cancelable alert built from the pack and count intent extras, then kills the whole
 * process when the activity is destroyed. The value appsolid selects one of two fixed messages by
 * count. Any other value is read as a slash-separated package list: the first entry's label is
 * shown with a count of remaining items. Text is chosen by comparing the default locale with
 * Korea, China and Japan.
 */
package com.meldelor.Appzerver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

public class toastActivity extends Activity {

	private AlertDialog alert = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// getExtras() must be non-null here; a missing count extra reads as 0.
		ad(this.getIntent().getExtras().getString("pack"), this.getIntent().getExtras().getInt("count"));

	}

	protected void onDestroy() {
	
		super.onDestroy();
		alert.dismiss();
		// Killing the current pid ends every component in this process, not only this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	void ad(String detectedpackname, int count) {

		// A null name leaves alert unset and shows nothing.
		if (detectedpackname != null) {
		alert = new AlertDialog.Builder(this).create();

		// Together with the outside-touch setting, this makes OK the only way to close the dialog,
		// which also finishes the activity.
		alert.setCancelable(false);
		alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		alert.setCanceledOnTouchOutside(false);
		String alert_str = "";
		if(detectedpackname.equals("appsolid") ){
			// Counts other than 1 or 2 leave the message empty.
			switch(count){
			case 1:
				if (Locale.getDefault().toString().equals(Locale.KOREA.toString())) {
					alert_str=("위변조 탐지 혹은 실행에 실패했습니다. 종료됩니다.");
				} else if (Locale.getDefault().toString().equals(Locale.JAPAN.toString())) {
					alert_str=("偽変造が検出されたか、実行に失敗しました。終了します。");
				} else {
					alert_str=("This application may have been tampered or corrupted.");
				}
				break;
			case 2:
				if (Locale.getDefault().toString().equals(Locale.KOREA.toString())) {
					alert_str=("시스템에서 사용자를 차단하였습니다.");
				} else if (Locale.getDefault().toString().equals(Locale.JAPAN.toString())) {
					alert_str=("ハッキングアプリが検出されました。\nアンイストール後、再度実行してください。");
				} else {
					alert_str=("You have been blocked by the system.");
				}
				break;
			}
		}else{
			String[] temp = detectedpackname.split("/");
			String packname = null;
			// For example, "a.b/c.d" with count 1 gives co 2, so one extra item is reported.
			int co = Math.max(temp.length, count);

			try
			{
				// Looks up the first package even if it is uninstalled; on NameNotFoundException
				// packname stays null and no name or count suffix is added.
				packname = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(temp[0], PackageManager.GET_UNINSTALLED_PACKAGES));
				if(packname == null){
					packname = temp[0];
				}
			} catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
			// Compares whole locale strings such as ko_KR, so plain ko falls through to English.
			if (Locale.getDefault().toString().equals(Locale.KOREA.toString())) {
				alert_str=("해킹앱이 감지되었습니다.\n삭제 후 다시 시도하시기 바랍니다.");
				if(packname != null){
					alert_str += (co > 0)? "\n\"" +  packname + "\"":"";
					alert_str += (co > 1)? " 외 "+(co-1)+"개":"";
				}
				
			} else if (Locale.getDefault().toString().equals(Locale.CHINA.toString())) {
				alert_str=("检测到您的设备安装了第三方外挂软件, 请删除软件后再运行游戏.");
				if(packname != null){
					alert_str += (co > 0)? "\n\"" +  packname + "\"":"";
					alert_str += (co > 1)? "和"+(co-1)+"个程序":"";
				}
			} else if (Locale.getDefault().toString().equals(Locale.JAPAN.toString())) {
				alert_str=("システムからユーザーをブロックしました。");
				if(packname != null){
					alert_str += (co > 0)? "\n\"" +  packname + "\"":"";
					alert_str += (co > 1)? "和"+(co-1)+"个程序":"";
				}
			} else {
				alert_str=("Detected hacking App.\nPlease, delete it and re-try.");
				if(packname != null){
					alert_str += (co > 0)? "\n\"" +  packname + "\"":"";
					// With co 3 this appends " and 2 others"; with co 2, " and 1 other".
					alert_str += (co > 1)? " and "+(co-1)+" other" + ((co-1)>1?"s":""):"";
				}
			}
		}
			
			alert.setMessage(alert_str);                
			alert.show();
		}
	}
}
