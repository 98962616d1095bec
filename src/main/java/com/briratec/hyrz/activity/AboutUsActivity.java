/*
 * Shows the about screen: it sets the title, builds a version line from the installed package's
 * version name, and makes the back button finish the activity.
 */
package com.briratec.hyrz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratec.hyrz.R;
import com.briratec.hyrz.model.AppVersionModel;

/**
 * The about screen: the app's name and installed version.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.about_itmo);
		((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + new AppVersionModel(this).getVersionName());
		// Finishing the activity returns to the screen below it, with no result to hand back.
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
