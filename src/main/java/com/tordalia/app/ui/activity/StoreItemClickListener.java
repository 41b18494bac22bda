package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.info.StoreInfo;

/**
 * Hands the picked store back to the caller and closes the list.
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final BrandStoreListActivity activity;

	StoreItemClickListener(final BrandStoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoreInfo store = (StoreInfo) parent.getItemAtPosition(position);
		Intent data = new Intent().putExtra("storeId", store.storeId).putExtra("storeName", store.storeName)
				.putExtra("cityId", store.cityId).putExtra("cityName", store.cityName).putExtra("salePhone", store.salePhone)
				.putExtra("servicePhone", store.servicePhone).putExtra("rescuePhone", store.rescuePhone);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
