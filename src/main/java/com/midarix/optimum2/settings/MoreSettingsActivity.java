package com.midarix.optimum2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "MORE SETTINGS" entry of SettingsScreen, offered when the app has a set-top box. It lists
 * the box-related settings: naming the cable boxes (CableBoxNames in settings mode, whose back
 * action returns here) and the favourite channels. It reuses the settings_screen layout with
 * the box picker, user name, version and sign-out parts hidden.
 */
public class MoreSettingsActivity extends BaseActivity {

	private static final String TAG = MoreSettingsActivity.class.getSimpleName();

	private static final String CABLE_BOX_NAMES = "CABLE BOX NAMES";
	private static final String FAVORITE_CHANNELS = "FAVORITE CHANNELS";

	private static final float HEADER_TEXT_SIZE = 20.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageNameEnum = OmnitureData.PageNameEnum.SettingsLanding;
		Utils.navigationPath = pageNameEnum.toString();
		// This has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_screen);
		moduleName = ModuleNameEnum.SETTINGS_PAGE.toString();

		hide(R.id.RelativeLayout01);
		hide(R.id.stbpicker_layout);
		hide(R.id.settings_user_name);
		hide(R.id.settings_version);
		hide(R.id.settings_signout);

		TextView header = (TextView) findViewById(R.id.settings_screen_header);
		if (header != null) {
			Utils.returnView(header, FontTypeEnum.HELVETICA_77_BOLD, "MORE SETTINGS", TypedValue.COMPLEX_UNIT_SP, HEADER_TEXT_SIZE, this);
		}

		List<String> values = new ArrayList<String>();
		values.add(CABLE_BOX_NAMES);
		values.add(FAVORITE_CHANNELS);

		final ListView settingsListView = (ListView) findViewById(R.id.settings_list);
		settingsListView.setAdapter(new SettingsListArrayAdapter(this, values));
		settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Setting_list.toString());
				String item = settingsListView.getItemAtPosition(position).toString();
				Logging.i(TAG, "[onItemClick]", item);
				if (item.equals(CABLE_BOX_NAMES)) {
					// CableBoxNames opens a new MoreSettingsActivity on back, so this one goes.
					startActivity(new Intent(MoreSettingsActivity.this, CableBoxNames.class));
					finish();
				}
				else if (item.equals(FAVORITE_CHANNELS)) {
					startActivity(new Intent(MoreSettingsActivity.this, FavouriteChannels.class));
				}
			}
		});

		SlidingDrawerUtil.initialize(this, ModuleNameEnum.SETTINGS_PAGE.toString(), new Handler());
	}

	@Override
	public void onBackPressed() {
		// Back returns to the settings list, reusing it when it is still in the task.
		startActivity(new Intent(this, SettingsScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	private void hide(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
