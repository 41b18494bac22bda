/*
 * Shows a flat list of cars, two per row. The constructor keeps the caller's list. carRows is
 * rebuilt only in the overridden notifyDataSetChanged, so getCount reflects changes to the car
 * list only after that call. getView fills the left and right halves from a pair and hides a half
 * whose slot is null. It loads pictures through the shared image loader and attaches Left and
 * RightCarClickListener, which forward the car's recUid to the listener set by
 * setOnCarClickListener.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.zhongfanbao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondHandCarAdapter extends BaseAdapter {
	/**
	 * Static, so all instances share one image loader. The display options cache in memory and on
	 * disk and use a rounded displayer with radius 0.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(0)).build();

	/**
	 * Each entry is an array of two cars; only the last row's second slot can be null, when the
	 * car count is odd.
	 */
	ArrayList<SecondHandCar[]> carRows = new ArrayList<SecondHandCar[]>();
	/**
	 * This is the caller's list, not a copy, so clear empties it for the caller as well.
	 */
	List<SecondHandCar> cars;
	private LayoutInflater inflater;
	private Context context;
	OnCarClickListener listener;

	public SecondHandCarAdapter(Context context, List<SecondHandCar> cars) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.cars = cars;
	}
	
	/**
	 * Parses and re-formats with the same pattern, so text with a trailing time part comes back as
	 * just its date part. An empty string is returned as it is. On any failure, including null
	 * input, the exception is caught and the original value comes back.
	 */
	public static String formatDate(String time){
		if(!"".equals(time)){
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = format.parse(time);
				time = format.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}

	/**
	 * Empties both lists without redrawing, so the caller must call notifyDataSetChanged.
	 */
	public void clear() {
		cars.clear();
		carRows.clear();
	}

	public void setOnCarClickListener(OnCarClickListener listener) {
		this.listener = listener;
	}

	public SecondHandCar[] getCars(int position) {
		return carRows.get(position);
	}

	public int getCount() {
		return carRows.size();
	}

	public Object getItem(int position) {
		return getCars(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SecondHandCarViewHolder holder;
		SecondHandCar[] pair = carRows.get(position);
		if (convertView == null) {
			holder = new SecondHandCarViewHolder(this);
			convertView = inflater.inflate(R.layout.item_grid_image, null);
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.layout1);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.image1);
			holder.leftTitle = (TextView) convertView.findViewById(R.id.title1);
			holder.leftPrice = (TextView) convertView.findViewById(R.id.price1);
			holder.leftDate = (TextView) convertView.findViewById(R.id.date1);
			holder.leftAge = (TextView) convertView.findViewById(R.id.age1);
			holder.leftDistance = (TextView) convertView
					.findViewById(R.id.distanceRun1);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.layout2);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.image2);
			holder.rightTitle = (TextView) convertView.findViewById(R.id.title2);
			holder.rightPrice = (TextView) convertView.findViewById(R.id.price2);
			holder.rightDate = (TextView) convertView.findViewById(R.id.date2);
			holder.rightAge = (TextView) convertView.findViewById(R.id.age2);
			holder.rightDistance = (TextView) convertView
					.findViewById(R.id.distanceRun2);
			convertView.setTag(holder);
		} else {
			holder = (SecondHandCarViewHolder) convertView.getTag();
		}
		// An empty half is set INVISIBLE rather than GONE, so it keeps its space in the row
		// layout.
		if(pair[1] != null){
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightTitle.setText(StringUtils.isEmpty(pair[1].productName) ? context.getString(R.string.no_explanation) : pair[1].productName);
			// An empty price shows the no-quotation text; otherwise the price is followed by the
			// wan unit string.
			holder.rightPrice.setText(StringUtils.isEmpty(pair[1].price) ? context.getString(R.string.no_quotation) : new StringBuilder().append(pair[1].price).append(context.getString(R.string.wan)));
			holder.rightDate.setText(formatDate(pair[1].publishTime));
			holder.rightAge.setText(new StringBuilder().append(pair[1].age).append(context.getString(R.string.year)));
			holder.rightDistance.setText(new StringBuilder().append(pair[1].distanceRun).append(context.getString(R.string.wan_km)));
			// The listener is rebuilt on each bind so that a recycled row reports the pair it now
			// shows.
			holder.rightLayout.setOnClickListener(new RightCarClickListener(this, pair));
			// The image is requested again on every bind, so a recycled view does not keep the
			// previous row's picture.
			imageLoader.displayImage(pair[1].picUrl,holder.rightImage,displayOptions);
		}else{
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		if(pair[0] != null){
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.leftTitle.setText(StringUtils.isEmpty(pair[0].productName) ? context.getString(R.string.no_explanation) : pair[0].productName);
			holder.leftTitle.setTextColor(Color.parseColor("#3a3a3a"));
			holder.leftPrice.setText(StringUtils.isEmpty(pair[0].price) ? context.getString(R.string.no_quotation):new StringBuilder().append(pair[0].price).append(context.getString(R.string.wan)));
			holder.leftDate.setText(formatDate(pair[0].publishTime));
			holder.leftAge.setText(new StringBuilder().append(pair[0].age).append(context.getString(R.string.year)));
			holder.leftDistance.setText(new StringBuilder().append(pair[0].distanceRun).append(context.getString(R.string.wan_km)));
			holder.leftLayout.setOnClickListener(new LeftCarClickListener(this, pair));
			imageLoader.displayImage(pair[0].picUrl,holder.leftImage,displayOptions);
		}else{
			holder.leftLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	// Groups the cars into rows of two before refreshing the list
	public void notifyDataSetChanged() {
		carRows.clear();
		int count;
		// The row count is the car count divided by two, rounded up: 5 cars give 3 rows, [0,1],
		// [2,3] and [4,null], and 0 cars give no rows.
		if(cars.size() % 2 == 0){
			count = cars.size()/2;
		}else{
			count = cars.size()/2 + 1;
		}
		for (int i = 0; i < count; i++) {
			SecondHandCar[] pair = new SecondHandCar[2];
			pair[0] = cars.get(i * 2);
			if (i * 2 + 1 < cars.size()) {
				pair[1] = cars.get(i * 2 + 1);
			} 
			carRows.add(pair);
		}
		// Calls the base method so attached list views redraw from the new carRows.
		super.notifyDataSetChanged();
	}
}
