/*
 * Shows a teacher's saved addresses in a ListView and lets each row's setting, edit and delete
 * views act on that address. How a row is labelled, and what tapping its setting view does,
 * depends on the list type and on the hosting AddressListActivity's fromWhere value: it either
 * hands the address back to the calling screen or makes it the default address on the server.
 * Server results are not applied to the list here; they go out as EventBus events. The list is
 * left for the receivers of those events to update.
 */
package com.daldalio.android.z_tea.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.AddressInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.AddressListActivity;
import com.daldalio.android.z_tea.activity.TeachCourseTypeActivity;
import com.daldalio.android.z_tea.activity.UpdateTeacherAddressActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForChooseAddress;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherIndex;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateCourseAddress;
import com.daldalio.android.z_tea.eventbus.TeacherDefaultAddressChangeEventBus;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Works only inside AddressListActivity, because the constructor casts its context to that class.
 */
public class AddressListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<AddressInfo> info ;
	private String type;
	/**
	 * Same object as context, cast once. Its getFromWhere() picks the row labels; a context of any
	 * other class throws ClassCastException at construction.
	 */
	private final AddressListActivity activity;
	public AddressListAdapter(Context context , List<AddressInfo> info , String type) {
		super();
		this.context = context;
		this.info = info;
		this.type = type;
		activity = (AddressListActivity) context;
	}
	@Override
	public int getCount() {
		return this.info.size();
	}

	@Override
	public Object getItem(int position) {
		return this.info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyAddressViewHolder holder ;
		if (convertView == null) {
			holder = new MyAddressViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tea_item_address_list, null);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.setting = (TextView)convertView.findViewById(R.id.setting);
			holder.edit = (TextView)convertView.findViewById(R.id.edit);
			holder.delete = (TextView)convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}else {
			holder = (MyAddressViewHolder) convertView.getTag();
		}
		// Type "1" shows the distance line: the km range when nearbyKm is non-empty (e.g. "5"
		// shows a 5km range), otherwise the whole-city label. Any other type hides the line.
		if (type.equals("1")) {
			holder.distance.setVisibility(View.VISIBLE);
			if (info.get(position).getNearbyKm()!=null&&!info.get(position).getNearbyKm().equals("")) {
				holder.distance.setText("范围："+info.get(position).getNearbyKm()+"km");
			}else {
				holder.distance.setText("范围：全市");
			}
		}else {
			holder.distance.setVisibility(View.GONE);
		}
		if (info.get(position).getAddr()!=null) {
			holder.address.setText(info.get(position).getAddr());
		}
		// setCompoundDrawables draws nothing without bounds, so both drawables first get their
		// minimum size as bounds.
		Resources res = context.getResources();
		Drawable img_on = res.getDrawable(R.drawable.icon_de_round);
		Drawable img_off = res.getDrawable(R.drawable.icon_select_round);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight()); 
		img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
		holder.setting.setCompoundDrawablePadding(9) ;
 		// A defAddress of "1" marks the default address and gets the icon_select_round drawable;
 		// every other row gets icon_de_round. When the activity has a fromWhere, all rows show the
 		// same pick-address text instead of the default or set-default text.
 		if (info.get(position).getDefAddress()!=null&&info.get(position).getDefAddress().equals("1")) {
 			if (activity.getFromWhere()!=null) {
 	 			holder.setting.setText("设为地址");
			}else {
	 			holder.setting.setText("默认授课地址");
			}
 			holder.setting.setCompoundDrawables(img_off, null, null,null);  
		}else {
 			if (activity.getFromWhere()!=null) {
	 			holder.setting.setText("设为地址");
			}else {
	 			holder.setting.setText("设为默认");
			}
			holder.setting.setCompoundDrawables(img_on, null, null,null);  
		}
 		
 		// A fresh listener on each bind carries this row's position and replaces the one left on a
 		// recycled view, so a click acts on the row now shown.
 		holder.setting.setOnClickListener(new MyClickEvent(position));
		holder.edit.setOnClickListener(new MyClickEvent(position));
		holder.delete.setOnClickListener(new MyClickEvent(position));
		return convertView;
	}
	private void ShowDeleteDialog(final int pos) {
		Dialog_Comment.showDialog(context, "提示", "确认删除此地址？", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					// Only addresses whose defAddress is "0" are sent for deletion. A default
					// address, or one with no flag, gets a toast instead, so the default address
					// cannot be removed from here.
					if (info.get(pos)!=null&&info.get(pos).getDefAddress()!=null&&info.get(pos).getDefAddress().equals("0")) {
						deletAddress(pos);
					}else {
						Toast.makeText(context, "默认地址不能删除", Toast.LENGTH_SHORT).show();;
					}
				}
			}
		});
	}
	/**
	 * Posts the removal with the token stored in preferences (empty if none). On success it
	 * publishes TeacherDefaultAddressChangeEventBus with the row position and "delete". This
	 * adapter's list is not changed here, so the receiver of that event must remove the item.
	 */
	private void deletAddress(final int position) {
		XHttpsClient.getInstance(context).doPost(HttpAction.addressremove(PreferenceUtils.getPrefString(context, "token", ""),info.get(position).getId()), new MyRequestCallBack(context, RequestType.ADDRESS_REMOVE) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
 				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();;
 				EventBus.getDefault().post(new TeacherDefaultAddressChangeEventBus(position,"delete"));
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
	/**
	 * Asks the server to make the given id the default. On success it posts an "update" event for
	 * the teacher index and a "setting" change event with position 0. Failures get only
	 * MyRequestCallBack's own handling.
	 */
	private void settingDelAddress(String id ) {
		XHttpsClient.getInstance(context).doPost(HttpAction.setDefAddress(PreferenceUtils.getPrefString(context, "token", ""),id), new MyRequestCallBack(context, RequestType.ADDRESS_REMOVE) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
  				Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();;
  				EventBus.getDefault().post(new MyEventBusForTeacherIndex("update"));
				EventBus.getDefault().post(new TeacherDefaultAddressChangeEventBus(0,"setting"));
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
	@Override
	public void onClick(View v) {
		
	}
	
	class MyAddressViewHolder {
		TextView address ;
		TextView distance ;
		TextView setting;
		TextView edit;
		TextView delete;
	}
	 /**
	  * Dispatches clicks by view id for one row's setting, edit and delete views. Any exception is
	  * swallowed, so a failed click simply does nothing.
	  */
	 class MyClickEvent implements View.OnClickListener{
		int position ;
 		public MyClickEvent(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.setting:
					AddressListActivity activity = (AddressListActivity) context;
	 				// For "addClassFram" or "updateClass", the chosen address and id are posted as
	 				// the matching event and the list closes. For "teachCourseType", address, id
	 				// and nearbyKm go back as an activity result. With any other or null
	 				// fromWhere, the address becomes the default.
	 				if (activity.getFromWhere()!=null&&activity.getFromWhere().equals("addClassFram")) {
						EventBus.getDefault().post(new MyEventBusForChooseAddress(info.get(position).getAddr(), info.get(position).getId()));
						((AddressListActivity)context).finish();
					}else if (activity.getFromWhere()!=null&&activity.getFromWhere().equals("updateClass")) {
						EventBus.getDefault().post(new MyEventBusForUpdateCourseAddress(info.get(position).getAddr(), info.get(position).getId()));
						((AddressListActivity)context).finish();
					}else if (activity.getFromWhere()!=null&&activity.getFromWhere().equals("teachCourseType")) {
						Intent intent = new Intent(context,TeachCourseTypeActivity.class);
						intent.putExtra("address", info.get(position).getAddr());
						intent.putExtra("addressId", info.get(position).getId());
						intent.putExtra("nearByKm", info.get(position).getNearbyKm());
						((AddressListActivity)context).setResult(Activity.RESULT_OK, intent);
						((AddressListActivity)context).finish();
					}else {
						settingDelAddress(info.get(position).getId());
					}
					break;
				case R.id.edit:
					// Opens the editor with the list type, address, id and a distance label built
					// like the row's: nearbyKm plus "km", or the whole-city text when nearbyKm is
					// empty.
					Intent intent = new Intent(context,UpdateTeacherAddressActivity.class);
	 				intent.putExtra("type", type);
	 				intent.putExtra("address",info.get(position).getAddr());
					intent.putExtra("addressId",info.get(position).getId());
					if (info.get(position).getNearbyKm()!=null&&!info.get(position).getNearbyKm().equals("")) {
						intent.putExtra("distance",info.get(position).getNearbyKm()+"km");
					}else {
						intent.putExtra("distance","全市");
					}
	 				context.startActivity(intent);
					break;
				case R.id.delete:
					ShowDeleteDialog(position);
					break;
				}
			} catch (Exception e) {
			}
		}
	}
}
