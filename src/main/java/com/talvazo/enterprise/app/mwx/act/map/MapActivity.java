/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. On creation it centres
 * on a start point taken from the "latlon" extra or the current user's stored location. Every tap,
 * long press, double tap and address search goes through refreshMap, which moves a single marker,
 * zooms in and asks the geocoding service for nearby points of interest. The parsed reply fills
 * MapListAdapter, and picking a list row sends that Poi back under "po" with RESULT_OK. MapView's
 * lifecycle calls are forwarded from the activity's own.
 */
package com.talvazo.enterprise.app.mwx.act.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.map.adapter.MapListAdapter;
import com.talvazo.enterprise.app.mwx.act.map.bean.LocationDetailBean;
import com.talvazo.enterprise.app.mwx.act.map.bean.Poi;
import com.talvazo.enterprise.app.mwx.tools.properties.PropertiesFacade;
import com.talvazo.enterprise.app.mwx.views.dialog.FlippingLoadingDialog;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapActivity extends BaseActivity {

	/**
	 * Point last drawn by refreshMap; a call with the very same LatLng object is ignored.
	 */
	LatLng lastcurrentPt;
	private ImageButton clearSearch;

	/**
	 * The single marker on the map; refreshMap removes it before adding a new one, so only one
	 * shows at a time.
	 */
	Marker mMarkerOther;

	private EditText query;
	String touchType;
	BitmapDescriptor bdOther = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	private BaiduMap mBaiduMap;
	private MapView mMapView;

	private ListView lv;
	private MapListAdapter adapter;

	LatLng llMy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		lv = (ListView) findViewById(R.id.lv);
		adapter = new MapListAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnScrollListener(app.getPauseListener());

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		initListener();

		// 定义地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);

		initOverlay();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Poi po = adapter.getItem(position);
				returnPoi(po);
			}
		});
		initSearch();
	}

	private void initSearch() {
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);

		query.setText("");
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) MapActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the window is not set to start hidden and some
				// view holds focus, since the window token comes from that focused view.
				if (MapActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& MapActivity.this.getCurrentFocus() != null) {

					imm.hideSoftInputFromWindow(MapActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				query.getText().clear();
			}
		});
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action starts a lookup, but true is returned for every action,
				// so the editor's default handling never runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchLatlon();
				}
				return true;
			}
		});
	}

	private void searchLatlon() {
		String address = StringUtil.nvl(query.getText());
		// Blank input returns before any dialog is shown or request is sent.
		if (address.length() == 0) {
			return;
		}
		final FlippingLoadingDialog mLoadingDialog = new FlippingLoadingDialog(
				this, getString(R.string.loading));
		// An error from show is swallowed so the request still goes out.
		try {
			mLoadingDialog.show();
		} catch (Exception e) {
		}
		// Forward geocoding request: the URI-encoded address, the server key from manifest
		// metadata under com.baidu.lbsapi.API_KEY_SERVER, JSON output and the app's current city.
		// For example "Main St" is sent as address=Main%20St.
		String url = geocoderUrl() + "?address="
				+ Uri.encode(address)
				+ "&ak="
				+ BaseApplication.getMetaValue(getApplicationContext(),
						"com.baidu.lbsapi.API_KEY_SERVER")
				+ "&&output=json&city="
				+ BaseApplication.getInstance().getCity();
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// The dialog is closed on both success and failure. A reply that parseLatLng
				// cannot read leaves the map unchanged.
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				LatLng ll = parseLatLng(result);
				if (ll != null) {
					refreshMap(ll);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
		};
		HttpAccess.url(params, url, callback);
		hideKeyboard();
	}

	/**
	 * 地理编码服务地址: assets/config.properties 的 map.geocoder.url, 没有时用百度地址
	 */
	private String geocoderUrl() {
		// searchLatlon and initLst both build on this base, so one endpoint serves both the
		// address lookup and the reverse lookup.
		return PropertiesFacade.getIntance(getApplicationContext()).getProperty(
				"map.geocoder.url", "http://api.map.baidu.com/geocoder/v2/");
	}

	private void refreshMap(LatLng currentPt) {

		// The comparison is by identity: an equal point held in a new LatLng object is drawn and
		// queried again.
		if (currentPt == null || lastcurrentPt == currentPt) {
			return;
		}
		String lat = String.valueOf(currentPt.latitude);
		String lon = String.valueOf(currentPt.longitude);
		// Bounds built from one point have that point as their centre, so the camera moves onto
		// the new marker.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(currentPt);
		lastcurrentPt = currentPt;
		OverlayOptions ooOther = new MarkerOptions().position(currentPt)
				.icon(bdOther).zIndex(15).draggable(true);
		if (mMarkerOther != null) {
			mMarkerOther.remove();
		}
		mMarkerOther = (Marker) (mBaiduMap.addOverlay(ooOther));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(builder.build()
				.getCenter());
		mBaiduMap.setMapStatus(u);

		// Zoom 19 is applied on every refresh and replaces the 16 set in onCreate.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19.0f));

		// Each accepted point starts a reverse lookup, whose reply refills the list of nearby
		// places.
		initLst(lat, lon);

	}

	private void initLst(String lat, String lon) {
		final LocationDetailBean.NotifyLocationDetailListener listener = new LocationDetailBean.NotifyLocationDetailListener() {
			@Override
			public void callback(LocationDetailBean bean) {
				adapter.setBean(bean);
			}
		};
		// Reverse geocoding: location is sent as "lat,lon", and pois=1 asks for the nearby places
		// that parseJson reads. A failure is ignored and the list keeps its previous contents.
		String url = geocoderUrl() + "?ak="
				+ BaseApplication.getMetaValue(getApplicationContext(),
						"com.baidu.lbsapi.API_KEY_SERVER") + "&location="
				+ lat + "," + lon + "&output=json&pois=1";
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				LocationDetailBean bean = parseJson(result);
				listener.callback(bean);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.get(url, callback);
	}

	private void returnPoi(Poi poi) {
		Intent intent = new Intent();
		// The name is appended straight after the address before returning, e.g. addr "X Road" and
		// name "Cafe" give "X RoadCafe". A null address becomes the text "null" through
		// String.valueOf.
		poi.setAddr(new StringBuilder(String.valueOf(poi.getAddr()))
				.append(StringUtil.nvl(poi.getName())).toString());
		intent.putExtra("po", poi);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	private LocationDetailBean parseJson(String jsonStr) {
		// An empty bean, never null, is returned on a non-zero status or any parse error. Because
		// the setters run only after every address field has been read, an error in the pois part
		// leaves the address filled but no pois.
		LocationDetailBean bean = new LocationDetailBean();
		try {
			JSONObject json = new JSONObject(jsonStr);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject result = json.getJSONObject("result");
				String formatted_address = result
						.getString("formatted_address");
				// The value is unused, but a missing key still throws and ends parsing here.
				result.getString("business");
				String cityCode = result.getString("cityCode");
				String addressComponentStr = result
						.getString("addressComponent");
				// On Android, getString coerces a nested object to its JSON text, which is parsed
				// again here; pois and point are read the same way.
				JSONObject addressComponent = new JSONObject(
						addressComponentStr);
				String city = addressComponent.getString("city");
				String district = addressComponent.getString("district");
				String province = addressComponent.getString("province");
				String street = addressComponent.getString("street");
				String street_number = addressComponent
						.getString("street_number");

				bean.setCity(city);
				bean.setCityCode(cityCode);
				bean.setDistrict(district);
				bean.setFormatted_address(formatted_address);
				bean.setProvince(province);
				bean.setStreet(street);
				bean.setStreet_number(street_number);

				List<Poi> poiLst = new ArrayList<Poi>();
				String poisStr = result.getString("pois");
				JSONArray pois = new JSONArray(poisStr);
				for (int i = 0; i < pois.length(); i++) {
					JSONObject tmp = pois.getJSONObject(i);
					String addr = tmp.getString("addr");
					// Unused value, but its absence still throws and drops all places read so far.
					tmp.getString("cp");
					String distance = tmp.getString("distance");
					String name = tmp.getString("name");
					String poiType = tmp.getString("poiType");
					String tel = tmp.getString("tel");
					String pointStr = tmp.getString("point");

					JSONObject point = new JSONObject(pointStr);

					String x = "";
					String y = "";
					if (point != null) {
						x = point.getString("x");
						y = point.getString("y");
					}

					Poi poi = new Poi();
					poi.setAddr(addr);
					poi.setDistance(distance);
					poi.setName(name);
					poi.setPoiType(poiType);
					poi.setTel(tel);
					poi.setX(x);
					poi.setY(y);
					// Each Poi also carries the region fields of the whole result, so the caller
					// gets them with the chosen place.
					poi.setProvince(province);
					poi.setCity(city);
					poi.setDistrict(district);
					poi.setCitycode(cityCode);
					poiLst.add(poi);
				}
				bean.setPois(poiLst);
				return bean;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}

	/**
	 * Returns null on a non-zero status or any parse error, which searchLatlon treats as no
	 * result. The LatLng takes latitude first.
	 */
	private LatLng parseLatLng(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject result = json.getJSONObject("result");
				JSONObject location = result.getJSONObject("location");
				String lat = location.getString("lat"); // y
				String lng = location.getString("lng"); // x
				return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 覆盖物初始化
	 * */
	public void initOverlay() {

		// A "latlon" extra with at least two parts wins, but its values replace the fixed default
		// only when both parse and are positive. For example, "0,116.3" keeps 40.0486630000,
		// 116.3110720000. Without such an extra, the user's stored latlon is used without
		// checking.
		String[] latlon = StringUtil.split(getIntent().getStringExtra("latlon"), ",");
		String[] curlatlon = StringUtil.split(app
				.getCurrentUserPo().getLatlon(), ",");

		String lat = "40.0486630000", lon = "116.3110720000";
		boolean curFlag = false;
		if (latlon != null && latlon.length >= 2) {
			try {
				double dlat = Double.parseDouble(latlon[0]);
				double dlon = Double.parseDouble(latlon[1]);

				if (dlat <= 0 || dlon <= 0) {
				} else {
					lat = latlon[0];
					lon = latlon[1];
				}
			} catch (Exception ex) {
			}
			curFlag = true;
		} else if (curlatlon != null && curlatlon.length >= 2) {
			lat = curlatlon[0];
			lon = curlatlon[1];
		}
		// If a string fails to parse, that coordinate and any after it stay at 0.
		double latdouble = 0, londouble = 0;
		try {
			latdouble = Double.valueOf(lat);
			londouble = Double.valueOf(lon);
		} catch (Exception ex) {
		}

		LatLng llA = new LatLng(latdouble, londouble);

		if (curFlag && curlatlon != null && curlatlon.length >= 2) {
			double cur0double = 0, cur1double = 0;
			try {
				cur0double = Double.valueOf(curlatlon[0]);
				cur1double = Double.valueOf(curlatlon[1]);
			} catch (Exception ex) {
			}
			llMy = new LatLng(cur0double, cur1double);
		}
		// Goes through refreshMap, so the start point gets the marker and the nearby list just as
		// a tap would.
		refreshMap(llA);
	}

	/**
	 * 删除所有覆盖物
	 * */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加覆盖物
	 * */
	public void resetOverlay(View view) {
		// Clearing removes the marker from the map, but initOverlay builds a new LatLng, so
		// refreshMap's identity check still lets it redraw.
		clearOverlay(null);
		initOverlay();
	}

	/**
	 * 对地图事件的消息响应
	 */
	private void initListener() {

		// Taps, long presses and double taps all send the touched point to refreshMap; touchType
		// only records which gesture it was.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				touchType = "单击";
				refreshMap(point);
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			/**
			 * 地图长按事件监听回调函数
			 * 
			 * @param point
			 *            长按的地理坐标
			 */
			public void onMapLongClick(LatLng point) {
				touchType = "长按";
				refreshMap(point);
			}
		});

		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
			/**
			 * 地图双击事件监听回调函数
			 * 
			 * @param point
			 *            双击的地理坐标
			 */
			public void onMapDoubleClick(LatLng point) {
				touchType = "双击";
				refreshMap(point);
			}
		});

		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					/**
					 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
					 * 
					 * @param status
					 *            地图状态改变开始时的地图状态
					 */
					public void onMapStatusChangeStart(MapStatus status) {
					}

					/**
					 * 地图状态变化中
					 * 
					 * @param status
					 *            当前地图状态
					 */
					public void onMapStatusChange(MapStatus status) {
					}

					/**
					 * 地图状态改变结束
					 * 
					 * @param status
					 *            地图状态改变结束后的地图状态
					 */
					public void onMapStatusChangeFinish(MapStatus status) {
					}
				});

	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause, resume and destroy forwarded to it; these overrides
		// do that and nothing else.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void back(View view) {
		finish();
	}
}
