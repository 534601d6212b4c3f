/*
 * Shows each THEMES drawable as one ViewPager page, cropped to fill the screen. When the select
 * button is pressed, it saves the current page index as a decimal string and closes. LockerService
 * parses that string back and indexes THEMES with it, so a page index here and a stored value
 * there mean the same picture only while THEMES keeps its order.
 */
package com.dorveto.lock.screen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The app's own wallpapers, one page each. The select button stores the index of the page shown
 * under "ThemeFromApp" in the "Preference" file, and LockerService draws that theme.
 */
public class ThemeFromApp extends Activity {
	/**
	 * The position in this array is what gets stored. Reordering or removing entries changes which
	 * picture an index saved earlier shows, e.g. "2" always means THEMES[2].
	 */
	public static final int[] THEMES = { R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,
			R.drawable.theme4, R.drawable.theme5, R.drawable.theme6 };
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_from_app);

		viewPager = findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return THEMES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The ImageView returned by instantiateItem is itself the page key, so identity is
				// the right test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ThemeFromApp.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(THEMES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		findViewById(R.id.selectBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSharedPreferences("Preference", MODE_PRIVATE).edit()
						.putString("ThemeFromApp", String.valueOf(viewPager.getCurrentItem())).commit();
				finish();
			}
		});
	}
}
