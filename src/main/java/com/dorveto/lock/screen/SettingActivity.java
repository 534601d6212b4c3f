/*
 * Builds a settings screen for a keypad lock: an eight-row list whose taps turn the lock service
 * on or off, change the PIN, pick a theme or gallery wallpaper, or open outside pages. State lives
 * in the "Preference" store ("SERVICE_START", "pass", "theme", "ThemeFromApp", "bitmap") and in
 * FLAG, which mirrors whether the service is on and decides how row 0 is drawn. Both PIN dialogs
 * share one text watcher, one animation listener and one key listener (this activity). Each
 * handler tells the dialogs apart by which one is showing, or by which animation object ended.
 * DialogShow or ChangePassword must build a dialog before it is shown.
 */
package com.dorveto.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorveto.lock.screen.service.OnOffService;

import java.io.ByteArrayOutputStream;

public class SettingActivity extends Activity implements TextWatcher, Animation.AnimationListener, DialogInterface.OnKeyListener{
	CustomAdapter customAdapter;
	Context context;
	int Start_Service;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Bitmap bitmap;
	/**
	 * Request code for the gallery pick; onActivityResult acts only on results carrying this code.
	 */
	private static int LOAD_IMAGE_RESULTS = 1;
	EditText old_password, old_password_change;
	Animation animShake, animShakeChange;
	Dialog Dial, Dial1;
	LinearLayout layoutShake, layoutShake_change;
	ListView List;
	String strPassword;
	/**
	 * header and text are parallel arrays indexed by list position, and onItemClick branches on
	 * those same positions, so reordering one array means changing the other and the click
	 * branches too.
	 */
	String[] header = { "Disable", "Change Pin", "Theme", "Gallery Theme",
			"Disable System Lock Screen", "Voice Unlocker", "More Apps",
			"Rate This App" };
	String[] text = { "Keypad Lock Screen Disable",
			"Change your pin number", "From Application",
			"Wallpaper From Gallery",
			"Choose none/slide to prevent multi locker",
			"Download Voice Screen Unlocker",
			"Download Similiar Application", "Rate this app" };

	/**
	 * counter and counterChange count text changes in the disable and change dialogs, and drive
	 * which of the four dots is filled; FLAG is 1 while the lock service is meant to run and 0
	 * otherwise.
	 */
	int counter, counterChange, FLAG = 0, FLAG1 = 0;
	TextView textHeader, textHeader_change;
	ImageView i1, i2, i3, i4;
	ImageView i11, i12, i13, i14;
	CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		prefs = getSharedPreferences("Preference", MODE_PRIVATE);
		edit = prefs.edit();
		context = this;
		List = findViewById(R.id.listView);
		
		customAdapter = new CustomAdapter(context, text, header);
		List.setAdapter(customAdapter);

		animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		animShakeChange = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

		Intent in = new Intent(context, OnOffService.class);
		// This local String hides the int field of the same name. "1" starts the service, "2"
		// stops it, and null or any other value leaves FLAG at 0 and the service untouched.
		String Start_Service = prefs.getString("SERVICE_START", null);
		

		if (Start_Service != null && Start_Service.equals("1")) {
			FLAG = 1;
			context.startService(in);

		} else if (Start_Service != null && Start_Service.equals("2")) {
			FLAG = 0;
			context.stopService(in);
		}
		// Redraws the rows so row 0 picks up the FLAG just set.
		customAdapter.notifyDataSetInvalidated();
		
		
		
		// While no in-app theme is chosen, every launch blurs the bundled image and saves it under
		// "bitmap" as Base64 PNG text.
		String themeFromApp=prefs.getString("ThemeFromApp", null);
		if (themeFromApp==null) {
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.theme4);
			bitmap = blurBitmap(b);
			edit.putString("bitmap", BitMapToString(bitmap));
			edit.commit();
		}
		List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Only row 0 makes its checkbox visible, so its checked state is read only in the
				// position 0 branch.
				if (v != null)
					checkBox = v.findViewById(R.id.checkbox);
				// Row 0 acts in two cases only. Service off and box unchecked: tick it, open
				// LoginStep to set a PIN and close this screen. Service on and box ticked: ask for
				// the PIN in the disable dialog. Any other pairing does nothing.
				if (position == 0) {
					if (FLAG == 0 && !checkBox.isChecked()) {
						checkBox.setChecked(true);
						Intent ii = new Intent(context, LoginStep.class);
						startActivity(ii);
						FLAG = 1;
						finish();
					} else if (FLAG == 1 && checkBox.isChecked()) {
						DialogShow();
						Dial.show();
					}

				} else if (position == 5) {
					Intent ii = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.voice.lock.screen"));
					startActivity(ii);

				} else if (position == 1) {
					// PIN change is offered only once a PIN is stored under "pass".
					strPassword = prefs.getString("pass", null);
					if (strPassword != null) {
						ChangePassword();
						Dial1.show();
					} else {
						Toast.makeText(getApplicationContext(), "First Set Password", 1000).show();
					}

				} else if (position == 3) {
					// The picked image comes back through onActivityResult with
					// LOAD_IMAGE_RESULTS.
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, LOAD_IMAGE_RESULTS);
				} else if (position == 4) {
					Intent intent2 = new Intent();
					// Opens the system screen-lock chooser so the user can pick none or slide, as
					// the row text asks.
					intent2.setAction(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
					startActivity(intent2);
				} else if (position == 7) {
					Intent rate = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.dorveto.lock.screen"));
					startActivity(rate);
				} else if (position == 6) {
					Intent more = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
					startActivity(more);
				} else if (position == 2) {
					Intent ii = new Intent(context, ThemeFromApp.class);
					startActivity(ii);

				}
			}
		});

	}

	public class CustomAdapter extends BaseAdapter {
		String[] text;
		Context context;
		String[] header;

		public CustomAdapter(Context context, String[] text, String[] header) {
			this.text = text;
			this.context = context;
			this.header = header;
		}

		/**
		 * Holds a row's child views, stored with setTag, so recycled rows skip the findViewById
		 * lookups.
		 */
		private class ViewHolder {
			CheckBox cbList;
			TextView text;
			TextView head;
		}

	
		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			// Items carry no data of their own; the position itself serves as the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.setting_element, null);
				holder = new ViewHolder();
				holder.cbList = convertView
						.findViewById(R.id.checkbox);
				holder.text = convertView.findViewById(R.id.text);
				holder.head = convertView.findViewById(R.id.header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row 0 shows the enabled or disabled wording depending on FLAG.
			// A reused view may come from another row, so the checkbox is shown or hidden each time.
			if (position == 0) {
				holder.cbList.setVisibility(View.VISIBLE);
				if (FLAG == 1) {
					holder.cbList.setChecked(true);
					holder.text.setText("Keypad LockScreen Enable");
					holder.head.setText("Enable");
				} else if (FLAG == 0) {
					holder.cbList.setChecked(false);
					holder.text.setText(text[position]);
					holder.head.setText(header[position]);
				}
			} else {
				holder.cbList.setVisibility(View.GONE);
				holder.text.setText(text[position]);
				holder.head.setText(header[position]);
			}
			return convertView;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK
				&& null != data) {
			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver
			String[] filePath = { MediaStore.Images.Media.DATA };
			// Asks the content resolver for the DATA column to turn the picked URI into a file
			// path.
			Cursor cursor = getContentResolver().query(pickedImage, filePath,
					null, null, null);
			cursor.moveToFirst();
			String imagePath = cursor.getString(cursor
					.getColumnIndex(filePath[0]));
			edit.putString("theme", imagePath);
			// Clearing "ThemeFromApp" makes the next onCreate write the blurred default image
			// under "bitmap" again. The blurred gallery picture is kept only in the bitmap field.
			edit.putString("ThemeFromApp", null);
			edit.commit();
			Bitmap b = BitmapFactory.decodeFile(imagePath);

			// decodeFile returns null for a path that is missing or not a picture.
			if (b != null)
				bitmap = blurBitmap(b);
			cursor.close();
		}

	}

	
	public void DialogShow() {

		// A new dialog is built on each call and counter is reset, so every attempt starts with
		// four blank dots.
		Dial = new Dialog(this);
		Dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dial.setContentView(R.layout.password_disable_dialog);
		Dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Dial.setCancelable(false);
		counter = 0;
		i1 = Dial.findViewById(R.id.blank1);
		i2 = Dial.findViewById(R.id.blank2);
		i3 = Dial.findViewById(R.id.blank3);
		i4 = Dial.findViewById(R.id.blank4);
		old_password = Dial.findViewById(R.id.old_pass);
		layoutShake = Dial.findViewById(R.id.lay1);
		textHeader = Dial.findViewById(R.id.header);
		old_password.addTextChangedListener(this);
		animShake.setAnimationListener(this);
		Dial.setOnKeyListener(this);

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change counts, deletions included, and the dialog that is showing picks the
		// branch. With "1234" stored, typing 1, 2, 3, 4 fills dots one to four, and the match
		// check then turns the lock off. At count four a mismatch shakes the row and resets the
		// count.
		if (Dial != null && Dial.isShowing()) {
			strPassword = prefs.getString("pass", null);
			counter++;
			if (counter == 1)
				i1.setImageResource(R.drawable.fill);
			else if (counter == 2)
				i2.setImageResource(R.drawable.fill);
			else if (counter == 3)
				i3.setImageResource(R.drawable.fill);
			else if (counter == 4) {
				i4.setImageResource(R.drawable.fill);
				if (!strPassword.equals(old_password.getText().toString())) {
					layoutShake.startAnimation(animShake);
					counter = 0;
				}
			}
			// Runs on every change, not only at the fourth. A match stops the service, records
			// "2", sets FLAG to 0 and removes the stored PIN; putString with null removes the key.
			if (strPassword.equals(old_password.getText().toString())) {
				checkBox.setChecked(false);
				Intent in = new Intent(context, OnOffService.class);
				stopService(in);
				edit.putString("SERVICE_START", "2");
				edit.commit();
				customAdapter.notifyDataSetInvalidated();
				FLAG = 0;
				edit.putString("pass", null);
				edit.commit();
				Dial.cancel();
			}
		} else if (Dial1 != null && Dial1.isShowing()) {
			// Same dot logic for the change dialog. A matching old PIN opens LoginStep so a new
			// one can be set.
			counterChange++;
			strPassword = prefs.getString("pass", null);

			if (counterChange == 1)
				i11.setImageResource(R.drawable.fill);
			else if (counterChange == 2)
				i12.setImageResource(R.drawable.fill);
			else if (counterChange == 3)
				i13.setImageResource(R.drawable.fill);
			else if (counterChange == 4) {
				i14.setImageResource(R.drawable.fill);
				if (!strPassword.equals(old_password_change.getText().toString())) {
					layoutShake_change.startAnimation(animShakeChange);
					counterChange = 0;
				}
			}
			if (strPassword.equals(old_password_change.getText().toString())) {

				Intent intent = new Intent(context, LoginStep.class);
				startActivity(intent);
				Dial1.cancel();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both animations load from the same resource but are separate objects, so identity tells
		// which dialog shook.
		if (animation == animShake) {
			textHeader.setText("Re-Enter Password");
			// setText fires onTextChanged, which bumps counter to 1 and fills the first dot.
			// Resetting counter and blanking the dots after this call undoes that.
			old_password.setText("");
			counter = 0;
			i1.setImageResource(R.drawable.blank);
			i2.setImageResource(R.drawable.blank);
			i3.setImageResource(R.drawable.blank);
			i4.setImageResource(R.drawable.blank);
		} else if (animation == animShakeChange) {
			textHeader_change.setText("Re-Enter Password");
			// As above, the blanking and the counterChange reset come after setText so they
			// override the callback it triggers.
			old_password_change.setText("");
			i11.setImageResource(R.drawable.blank);
			i12.setImageResource(R.drawable.blank);
			i13.setImageResource(R.drawable.blank);
			i14.setImageResource(R.drawable.blank);
			counterChange = 0;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Mirrors DialogShow for the change dialog, using the Dial1 fields and animShakeChange.
	 */
	public void ChangePassword() {
		Dial1 = new Dialog(this);
		Dial1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dial1.setContentView(R.layout.password_change_dialog);
		Dial1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Dial1.setCancelable(false);
		counterChange = 0;
		i11 = Dial1.findViewById(R.id.blank1);
		i12 = Dial1.findViewById(R.id.blank2);
		i13 = Dial1.findViewById(R.id.blank3);
		i14 = Dial1.findViewById(R.id.blank4);
		old_password_change = Dial1.findViewById(R.id.old_pass);
		layoutShake_change = Dial1.findViewById(R.id.lay1);
		textHeader_change = Dial1.findViewById(R.id.header);
		old_password_change.addTextChangedListener(this);
		animShakeChange.setAnimationListener(this);
		Dial1.setOnKeyListener(this);
	}

	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Keys other than back go unhandled and pass on to the dialog.
		boolean flag = false;
		// The back key is always consumed; it closes whichever dialog is showing
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Dial != null && Dial.isShowing()) {
				Dial.cancel();
			} else if (Dial1 != null && Dial1.isShowing()) {
				Dial1.cancel();
			}
			flag = true;
		}
		return flag;
	}

		
	/**
	 * Gaussian-blurs a copy at radius 7 into a new ARGB_8888 bitmap of the same size. U8_4 matches
	 * four 8-bit channels. The input is recycled, so callers must not draw or reuse it afterward.
	 */
	@SuppressLint("NewApi") 
	public Bitmap blurBitmap(Bitmap bitmap) {

	    //Let's create an empty bitmap with the same size of the bitmap we want to blur
	    Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
	                                           bitmap.getHeight(),
	                                           Bitmap.Config.ARGB_8888);

	    //Instantiate a new Renderscript
	    RenderScript rs = RenderScript.create(getApplicationContext());

	    //Create an Intrinsic Blur Script using the Renderscript
	    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

	    //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
	    Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
	    // The output allocation wraps outBitmap, and copyTo later moves the blurred pixels back
	    // into it.
	    Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

	    //Set the radius of the blur
	    blurScript.setRadius(7.f);

	    //Perform the Renderscript
	    blurScript.setInput(allIn);
	    // Runs the blur kernel over each output cell, reading the input allocation set just above.
	    blurScript.forEach(allOut);

	    //Copy the final bitmap created by the out Allocation to the outBitmap
	    allOut.copyTo(outBitmap);

	    //recycle the original bitmap
	    bitmap.recycle();

	    //After finishing everything, we destroy the Renderscript.
	    rs.destroy();

	    return outBitmap;


	}
	
	/**
	 * Encodes the bitmap as PNG. PNG is lossless and ignores the quality value. The bytes are
	 * returned as Base64 text so they fit in a preference string; the DEFAULT flag inserts line
	 * breaks.
	 */
	public String BitMapToString(Bitmap bitmap){
	    ByteArrayOutputStream baos = new  ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
	    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	
}
