/*
 * Lists stores grouped by city. loadStores chooses a vsp id and posts "getCityStore" with it, the
 * user's cityId and productId. uiSuccess flattens each city's storeList into StoreInfo rows that
 * carry the city id and name, and adds them to the adapter's list. Errors and failures show their
 * message in emptyView.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.StoreCityAdapter;
import com.tordalia.app.bean.GetCityStoreListBean;
import com.tordalia.app.bean.GetCityStoreListBean.City;
import com.tordalia.app.bean.GetCityStoreListBean.Store;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

public class BrandStoreListActivity extends BaseActivtiy{
	private StickyListHeadersListView listView;
	StoreCityAdapter adapter;
    String brandId;
    String productId;
    TextView emptyView;
    

    /**
     * The user's defaultVspId is used when there is no current vehicle or the vehicle's vspId is
     * an empty string.
     */
    private void loadStores() {
    	String vspId = "";
        if (MyApplication.getCurrentVehicle() == null)
        {
        	vspId = MyApplication.getUserInfo().defaultVspId;
		} else {
			vspId = MyApplication.getCurrentVehicle().vspId;
		}
        if ("".equals(vspId))
        {
        	vspId = MyApplication.getUserInfo().defaultVspId;
		}
        showProgressHUD(null, "getCityStore");
        netPost("getCityStore", PackagePostData.getCityStore(vspId, MyApplication.getUserInfo()
                .cityId, productId), GetCityStoreListBean.class);
    }

   

    private void showError(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storelist);
		setTitles(R.string.select4s);
		mActionBar.showBackButton();
		brandId = getIntent().getStringExtra("brandId");
		productId = getIntent().getStringExtra("productId");
		
		listView = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		adapter = new StoreCityAdapter(this);
		
		listView.setAdapter(adapter);
		emptyView = (TextView) findView(R.id.txt_error);
		listView.setOnItemClickListener(new StoreItemClickListener(this));
		loadStores();
		// This runs before any reply arrives; uiSuccess notifies the adapter again once rows are
		// added.
		adapter.notifyDataSetChanged();
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        showError(netMessage.responsebean.resultNote);
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        showError(netMessage.errors);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {

        GetCityStoreListBean cityStoreBean = (GetCityStoreListBean) netMessage.responsebean;
        
        String cityid = "";
        String cityName = "";
        
        
        // Rows are appended to the adapter's existing list. For example, two cities with 3 and 2
        // stores add 5 rows, each tagged with its own city.
        ArrayList<City> cities = cityStoreBean.detail.cityList;
        for (int i = 0; i < cities.size(); i++)
        {
        	City city = cities.get(i);
        	cityid = city.cityId;
        	cityName = city.cityName;
        	ArrayList<Store> stores = city.storeList;
        	for (int j = 0; j < stores.size(); j++)
        	{
        		Store store = stores.get(j);
        		StoreInfo storeInfo = new StoreInfo();
        		storeInfo.cityId = cityid;
        		storeInfo.cityName = cityName;
        		
        		storeInfo.storeId = store.storeId;
        		storeInfo.storeName = store.storeName;
        		storeInfo.salePhone = store.salePhone;
        		storeInfo.servicePhone = store.servicePhone;
        		storeInfo.rescuePhone = store.rescuePhone;
        		adapter.getStores().add(storeInfo);
        	}
        	
        	
		}

        // The no-data message appears only when there are no cities. Cities with empty store lists
        // hide emptyView and leave an empty list.
        if (cities.size() <= 0) {
            showError(getString(R.string.no_data_error));
        } else {
        	emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

}
