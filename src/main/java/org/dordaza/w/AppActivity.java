/*
 * Game activity that records whether it was opened from the vivo game center, based on the
 * fromPackage extra, and offers that flag plus toast, exit and game-center jump helpers as public
 * methods. fromVivoCenterSign starts at "-1", becomes "1" or "0" in parseIntent, and once "1"
 * never changes; onNewIntent messages Unity only on the change into "1".
 */
package org.dordaza.w;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.GameActivity;
import com.unity3d.player.UnityPlayer;

public class AppActivity extends GameActivity {
	/**
	 * Set in onCreate so ExitGame can finish the current instance.
	 */
	private static Activity activity;
	
	public Toast toast;
	
	private String DeviceId;
	private String fromVivoCenterSign = "-1";


	public void Policy(){}
	
	public void FaceBookLogin(){}

	
	public void ExitGame(){
		activity.finish();
		System.exit(0);
	}

	
	public String IsOpenFromVivoCenter(){
		return this.fromVivoCenterSign;
	}
	
	public void OpenVivoGameCenter(){
		Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.dw.wxpk.vivo&t_from=Privilege_com.dw.wxpk.vivo"));
			//优惠/福利的pkgName使用：Privilege_com.dw.wxpk.vivo,跳转
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	}
	
	public void ShowToast(final String str){

		if(toast==null){
			this.toast=Toast.makeText(this, str, Toast.LENGTH_SHORT);
		}
		else{
			// Cancelling the previous toast lets a new message replace it right away instead of
			// queueing behind it.
			this.toast.cancel();
			this.toast=Toast.makeText(this, str, Toast.LENGTH_SHORT);
		}
		
		Log.d("Unity", "@@@@Toast " + str);

		toast.show();
	}

	@Override
	public void  onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppActivity.activity=this;

		Log.d( "unity", "fromPackage onCreate" );

		Log.d( "unity", "fromPackage " + this.getChannel());

	}

	@Override
	public void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		// Captured before parsing so the Unity callback fires once, when the sign first changes to
		// "1".
		boolean before = !fromVivoCenterSign.equals( "1" );
		Log.d( "unity", "fromPackage " + "new intent" );
		parseIntent( intent );
		boolean after = fromVivoCenterSign.equals( "1" );
		if( before && after )
		{
			UnityPlayer.UnitySendMessage( "SDKManager", "FromPackageCallBack", "" );
		}
	}

	public void parseIntent( Intent intent )
	{
		// This early return keeps "1" sticky, so a later intent without the extra cannot reset it
		// to "0".
		if( fromVivoCenterSign.equals( "1" ) )
		{
			return;
		}
		if( intent != null )
		{
			String fromPackage = intent.getStringExtra( "fromPackage" );
			Log.d( "unity", "fromPackage " + fromPackage);

			if( !TextUtils.isEmpty( fromPackage ) && fromPackage.equals( "com.vivo.game" ) )
			{
				fromVivoCenterSign = "1";
				Log.d( "unity", "fromPackage " + 1);
			}
			else
			{
				fromVivoCenterSign = "0";
				Log.d( "unity", "fromPackage " + 0);
			}
		}
		else
		{
			// A null intent leaves the sign as it was.
			Log.d( "unity", "fromPackage is null");
		}
	}

}
