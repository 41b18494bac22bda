/*
 * Lists trip segments. Each row shows start and end times cut to hour and minute, the start and
 * end addresses, the mileage, and a stay duration. getView takes the RoadSegItem at the position,
 * passes its two locations through splitAddress, and passes each time through formatTime. The stay
 * duration comes from DateUtils.getDuration, using the next item's start time and this item's end
 * time, so item order matters. The last row gets empty stay text.
 */
package com.tordalia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.zhongfanbao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RoadHistoryAdapter extends BaseAdapter {

	@SuppressLint("SimpleDateFormat")
	private String formatTime(String time) {
		Date date = null;
		String hourMinute = null;
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = inputFormat.parse(time);
			SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
			hourMinute = hourMinuteFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hourMinute;
	}
	
	/**
	 * This field is public and setItems replaces it, so other code may hold this list directly.
	 */
	public ArrayList<RoadSegItem> items = new ArrayList<RoadSegItem>();
	LayoutInflater inflater;
	Context context;
	
	public RoadHistoryAdapter (Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public RoadSegItem getRoad(int position) {
		return items.get(position);
	}
	
	public void clear() {
		items.clear();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list rather than copying it and does not redraw; callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setItems(ArrayList<RoadSegItem> items) {
		this.items = items;
	}
	
	// Shortens the end address by dropping the region part it shares with the start address
	public String[] splitAddress(String startAddress,String endAddress){
		String[] addresses = new String[2];
		// When either address is empty or null, both are returned unchanged.
		if(TextUtils.isEmpty(startAddress) || TextUtils.isEmpty(endAddress)){
			addresses[0] = startAddress;
			addresses[1] = endAddress;
			return addresses;
		}
		// Only the start address loses its first two characters here. The shared-prefix search
		// below still uses the untrimmed start address.
		if (startAddress.startsWith(context.getString(R.string.china))) {
			addresses[0] = startAddress.substring(2);
		}else {
			addresses[0] = startAddress;
		}
		// index becomes the first position where the two addresses differ, or the shorter length
		// when one begins with the other. The shared prefix before it is searched for region markers.
		int index=0;
		int minLength = Math.min(startAddress.length(),endAddress.length());
		
		if (!startAddress.equals(endAddress)) {
			index = minLength;
			for (int i = 0; i < minLength; i++) {
				if (!startAddress.substring(i,i+1).equals(endAddress.substring(i, i + 1))) {
					index = i;
					break;
				}
			}
		} else {
			// Equal addresses leave out their last character, so two identical six-character
			// addresses give a five-character shared prefix. If the first characters already
			// differ, index is 0, the prefix is empty, and the end address stays whole.
			index = minLength - 1;
		}
		String sharedPrefix = startAddress.substring(0, index);
		int province = sharedPrefix.indexOf(context.getString(R.string.province));
		int city = sharedPrefix.indexOf(context.getString(R.string.city));
		// The area marker takes precedence, then county, then city, then province. The end address
		// is cut one character past the marker's index. For example, a city marker at index 5 with
		// no area or county marker keeps the end address from index 6 on.
		int area = 0;
		if (sharedPrefix.indexOf(context.getString(R.string.area1)) == -1) {
			area = sharedPrefix.indexOf(context.getString(R.string.county));
		} else {
			area = sharedPrefix.indexOf(context.getString(R.string.area1));
		}
		if (area != -1 && area <= (sharedPrefix.length() - 1)) {
			addresses[1] = endAddress.substring(area + 1);
		} else if (city != -1 && city <= (sharedPrefix.length() - 1)) {
			addresses[1] = endAddress.substring(city + 1);
		} else if (province != -1 && province <= (sharedPrefix.length() - 1)) {
			addresses[1] = endAddress.substring(province + 1);
		} else {
			// When no marker is found, a shared prefix of exactly two characters is still removed
			// from the end address; any other prefix length leaves the end address as given.
			if (sharedPrefix.length() == 2) {
				addresses[1] = endAddress.substring(2);
			}else {
				addresses[1] = endAddress;
			}
		}
		
		return addresses;
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoad(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoadHistoryViewHolder roadHistoryViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.roadhistoryitem, null);
			roadHistoryViewHolder = new RoadHistoryViewHolder(this);
			roadHistoryViewHolder.startTime = (TextView)convertView.findViewById(R.id.starttime);
			roadHistoryViewHolder.startAddress = (TextView)convertView.findViewById(R.id.startaddress);
			roadHistoryViewHolder.endTime = (TextView)convertView.findViewById(R.id.endtime);
			roadHistoryViewHolder.endAddress = (TextView)convertView.findViewById(R.id.endaddress);
			roadHistoryViewHolder.mileage = (TextView)convertView.findViewById(R.id.mile);
			roadHistoryViewHolder.stayTime = (TextView)convertView.findViewById(R.id.staytime);
			convertView.setTag(roadHistoryViewHolder);
		} else {
			roadHistoryViewHolder = (RoadHistoryViewHolder) convertView.getTag();
		}
		
		RoadSegItem road = getRoad(position);
		
		String[] addresses = splitAddress(road.startLocation, road.endLocation);
		
		String startTime = formatTime(road.startTime);
		roadHistoryViewHolder.startTime.setText(startTime);
		roadHistoryViewHolder.startAddress.setText(addresses[0]);
		
		String endTime = formatTime(road.endTime);
		roadHistoryViewHolder.endTime.setText(endTime);
		roadHistoryViewHolder.endAddress.setText(addresses[1]);
		// Mileage is shown as the raw value followed by "Km".
		roadHistoryViewHolder.mileage.setText(new StringBuilder().append(road.mileAge).append("Km"));
		
		// Every row except the last reads the next item to work out how long the stay lasted.
		if(position < getCount() - 1) {
			String stayDuration  = DateUtils.getDuration(getRoad(position + 1).startTime, road.endTime);
			roadHistoryViewHolder.stayTime.setText(new StringBuilder().append(context.getString(R.string.remain)).append(stayDuration));
		}else {
			roadHistoryViewHolder.stayTime.setText("");
		}
		
		
		return convertView;
	}
	
	
}
