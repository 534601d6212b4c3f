/*
 * Runs a two-phase, four-digit PIN setup screen. In the first phase digits go into passWord, and
 * the fourth digit plays a zoom animation whose end switches the screen to a "Re-Enter Password"
 * phase. In the second phase digits go into reEnterPass, and the fourth digit calls checkPassword.
 * A match saves the PIN, sets the boot-start flag, goes to the home screen and starts
 * OnOffService; a mismatch shakes the dots and asks again. The four fill views mirror count, and
 * animation ends reset them.
 */
package com.dorveto.lock.screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorveto.lock.screen.service.OnOffService;

public class LoginStep extends FragmentActivity implements View.OnClickListener, Animation.AnimationListener
{
	ImageView b1,b2,b3,b4,b5,b6,b7,b8,b9,b0;
	ImageView fill1,fill2,fill3,fill4;
	/**
	 * 0 means first entry and 1 means confirmation; this class sets it to 1 and never back to 0.
	 */
	int FLAG = 0;
	/**
	 * Digits typed in the current phase, 0 to 4; it is reset to 0 whenever a phase ends.
	 */
	int count = 0;
	TextView textHeader;
	/**
	 * passWord keeps the first entry across failed confirmations, while reEnterPass is cleared on
	 * each mismatch.
	 */
	String strPassword,passWord="",reEnterPass="";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;	
	Animation animShake, animZoom;
	LinearLayout layoutShake;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_step);
		
		prefs = getSharedPreferences("Preference", MODE_PRIVATE);
		
		edit = prefs.edit();
		
		animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		animZoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
		
		textHeader = findViewById(R.id.header);
		layoutShake = findViewById(R.id.lay1);
		
		b1 = findViewById(R.id.one);
		b2 = findViewById(R.id.two);
		b3 = findViewById(R.id.three);
		b4 = findViewById(R.id.four);
		b5 = findViewById(R.id.five);
		b6 = findViewById(R.id.six);
		b7 = findViewById(R.id.seven);
		b8 = findViewById(R.id.eight);
		b9 = findViewById(R.id.nine);
		b0 = findViewById(R.id.zero);
		
		fill1 = findViewById(R.id.blank1);
		fill2 = findViewById(R.id.blank2);
		fill3 = findViewById(R.id.blank3);
		fill4 = findViewById(R.id.blank4);
		
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);
		b9.setOnClickListener(this);
		b0.setOnClickListener(this);
		
		animShake.setAnimationListener(this);
		animZoom.setAnimationListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Taps are ignored while the zoom or shake animation runs; its end starts the next entry.
		if(layoutShake.getAnimation()!=null && !layoutShake.getAnimation().hasEnded())
			return;
		switch (v.getId()) 
		{
		case R.id.one:
			// Every digit case follows this pattern. In the confirmation phase checkPassword runs
			// before checkCount, so after a mismatch count is already 0 and checkCount changes no
			// dot.
			count++;
			if(FLAG==0)
			{
				passWord += "1";
			}
			else if(FLAG==1)
			{
				reEnterPass += "1";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.two:
			count++;
			if(FLAG==0)
			{
				passWord += "2";
			}
			else if(FLAG==1)
			{
				reEnterPass += "2";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.three:
			count++;
			if(FLAG==0)
			{
				passWord += "3";
			}
			else if(FLAG==1)
			{
				reEnterPass += "3";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.four:
			count++;
			if(FLAG==0)
			{
				passWord += "4";
			}
			else if(FLAG==1)
			{
				reEnterPass += "4";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.five:
			count++;
			if(FLAG==0)
			{
				passWord += "5";
			}
			else if(FLAG==1)
			{
				reEnterPass += "5";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.six:
			count++;
			if(FLAG==0)
			{
				passWord += "6";
			}
			else if(FLAG==1)
			{
				reEnterPass += "6";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.seven:
			count++;
			if(FLAG==0)
			{
				passWord += "7";
			}
			else if(FLAG==1)
			{
				reEnterPass += "7";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.eight:
			count++;
			if(FLAG==0)
			{
				passWord += "8";
			}
			else if(FLAG==1)
			{
				reEnterPass += "8";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.nine:
			count++;
			if(FLAG==0)
			{
				passWord += "9";
			}
			else if(FLAG==1)
			{
				reEnterPass += "9";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;
		case R.id.zero:
			count++;
			if(FLAG==0)
			{
				passWord += "0";
			}
			else if(FLAG==1)
			{
				reEnterPass += "0";
				if(count==4)
					checkPassword(reEnterPass);
			}
			checkCount();
			break;

		default:
			break;
		}
	}

	public void checkCount()
	{
		// Each count from 1 to 4 fills exactly one dot, so the dots show how many digits have been
		// typed in this phase.
		if(count <= 4)
		{
			if(count == 1)
			{
				fill1.setBackgroundResource(R.drawable.fill);
			}
			else if(count == 2)
			{
				fill2.setBackgroundResource(R.drawable.fill);
			}
			else if(count == 3)
			{
				fill3.setBackgroundResource(R.drawable.fill);
			}
			else if(count == 4)
			{
				fill4.setBackgroundResource(R.drawable.fill);
				// Only the first phase zooms, and onAnimationEnd then moves to confirmation with
				// count reset.
				if(FLAG==0)
				{
					layoutShake.startAnimation(animZoom);
				}
			}
		}
	}

	public void checkPassword(String pass)
	{
		strPassword = prefs.getString("pass", null);
		// For example, passWord "1234" with reEnterPass "1234" saves the PIN, while reEnterPass
		// "1235" goes to the else branch and 1234 stays the target.
		if(passWord.equals(reEnterPass))
		{
			edit.putString("pass", passWord);
			edit.commit();
			
			Toast.makeText(getApplicationContext(), "Voice Lock activated", 1000).show();	
			
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			// BootCompleteReceiver checks this "1" to restart LockerService after a reboot.
			edit.putString("SERVICE_START", "1");
			edit.commit();
			
			Intent ii = new Intent(getApplicationContext(), OnOffService.class);
			startService(ii);
			finish();
		}
		else
		{
			FLAG=1;
			count=0;
			textHeader.setText("Re-Enter Password");
			reEnterPass="";
			// While the shake runs, onClick ignores taps; its end blanks the dots through
			// onAnimationEnd.
			layoutShake.startAnimation(animShake);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// Both animations end the same way: confirmation phase, count 0, all four dots blank.
		if(animation==animShake || animation==animZoom)
		{
			FLAG=1;
			count=0;
			textHeader.setText("Re-Enter Password");
			
			fill1.setBackgroundResource(R.drawable.blank);
			fill2.setBackgroundResource(R.drawable.blank);
			fill3.setBackgroundResource(R.drawable.blank);
			fill4.setBackgroundResource(R.drawable.blank);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{

	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		// On a mismatch checkCount sees count 0 and fills nothing, so the fourth dot is filled
		// here to show the full entry while the animation plays.
		fill4.setBackgroundResource(R.drawable.fill);
	}

	@Override
	public void onBackPressed() 
	{		
		// The default back handling finishes this screen, and the settings screen opens in its
		// place.
		super.onBackPressed();
		Intent ii = new Intent(getApplicationContext(), SettingActivity.class);
		startActivity(ii);
	}
}
