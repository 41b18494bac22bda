/*
 * Shows a sticky-header list of cities grouped by the letter entries of a city tree JSON, and
 * reports the tapped city's province id, city id and name to an OnCitySelectListener before
 * closing. On show, the flat cities list is filled from the stored JSON. If that yields nothing, a
 * request is posted with the current longitude and latitude, and the dialog opens empty. uiSuccess
 * later stores and loads the reply, while an error or failure shows a toast. CityAdapter reads the
 * same list for rows and headers, so every load ends with notifyDataSetChanged.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.net.OFNetCallback;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;
import com.tordalia.zhongfanbao.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The cities of the city tree (detail.letterList[].cityList[]) under their letters. The tree is
 * the one the register screen keeps in preferences "citylist", key "key"; when there is none yet
 * it is requested and kept there.
 */
public class CitySelectDialog extends Dialog implements AdapterView.OnItemClickListener, OFNetCallback {

	public interface OnCitySelectListener {
		void onCitySelected(String provinceId, String cityId, String cityName);
	}

	/**
	 * One row. group is the index of its letter entry in letterList and serves as the header id,
	 * while letter is copied onto each city of that entry for the header text.
	 */
	private static class City {
		int group;
		String letter, provinceId, cityId, cityName;
	}

	private final ArrayList<City> cities = new ArrayList<City>();
	private final CityAdapter adapter = new CityAdapter();
	private final SharedPreferences settings;
	private OnCitySelectListener listener;

	public CitySelectDialog(Context context, String title) {
		super(context);
		setTitle(TextUtils.isEmpty(title) ? "选择城市" : title);
		settings = context.getSharedPreferences("citylist", Context.MODE_PRIVATE);
		StickyListHeadersListView listView = new StickyListHeadersListView(context, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setOnCitySelectListener(OnCitySelectListener selectListener) {
		listener = selectListener;
	}

	@Override
	public void show() {
		// Stored data is parsed only while the list is empty, so a dialog shown again reuses what
		// it already holds.
		if (cities.isEmpty()) {
			load(settings.getString("key", ""));
		}
		// Still empty means there is no stored tree, or one that failed to parse; the dialog then
		// opens empty until uiSuccess fills it.
		if (cities.isEmpty()) {
			String data = PackagePostData.cityTreeByCurrentCity(String.valueOf(LocationHolder.getInstance().getLongitude()),
					String.valueOf(LocationHolder.getInstance().getLatitude()), "");
			new OFNetWorkThread(new ThreadGroup("citylist"), "cityList", this).post(MyApplication.serverUrl, null, data, null);
		}
		super.show();
	}

	private void load(String json) {
		cities.clear();
		try {
			// Each get call throws JSONException on a missing key, so one city without provinceId,
			// cityId or cityName, or a missing detail or letterList, empties the whole list.
			JSONArray letters = new JSONObject(json).getJSONObject("detail").getJSONArray("letterList");
			for (int i = 0; i < letters.length(); i++) {
				JSONObject letter = letters.getJSONObject(i);
				JSONArray list = letter.getJSONArray("cityList");
				for (int j = 0; j < list.length(); j++) {
					JSONObject item = list.getJSONObject(j);
					City city = new City();
					city.group = i;
					city.letter = letter.optString("letter");
					city.provinceId = item.getString("provinceId");
					city.cityId = item.getString("cityId");
					city.cityName = item.getString("cityName");
					cities.add(city);
				}
			}
		} catch (JSONException e) {
			// Drops the cities added before the failure, so the list is either complete or empty.
			cities.clear();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City city = cities.get(position);
		listener.onCitySelected(city.provinceId, city.cityId, city.cityName);
		dismiss();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The reply is stored before parsing, so one that fails to parse is kept too; the next
		// show then loads it, gets nothing and requests again.
		settings.edit().putString("key", msg.rawData).commit();
		load(msg.rawData);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		Toast.makeText(getContext(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(getContext(), msg.errors, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
	}

	private class CityAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public long getHeaderId(int position) {
			// Consecutive cities with the same group share one header, e.g. all cities from
			// letterList[0] get id 0 and sit under one letter.
			return cities.get(position).group;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			return text(convertView, R.layout.dialog_stickylistheader, R.id.headtext, cities.get(position).letter);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return text(convertView, R.layout.dialog_citylistitem, R.id.txt_name, cities.get(position).cityName);
		}

		private View text(View convertView, int layout, int textId, String text) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(layout, null);
			}
			((TextView) convertView.findViewById(textId)).setText(text);
			return convertView;
		}
	}
}
