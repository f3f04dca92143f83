/*
 * Fills the member-centre menu list, with each row keyed by an integer from the list passed in.
 * getView inflates or reuses a row and looks up its label and icon in Constant's maps by that key.
 * For some keys it also shows a count tip or a red point, worked out from state held on the
 * AppApplication. getItemId returns the key, so click handlers get the key rather than the
 * position.
 */
package com.garteno.jjtravel.controller.member.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载会员中心菜单列表
 */
public class MemberMenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private AppApplication app;
	
	/**
	 * This map is static, so every adapter instance shares it. A position only has an entry after
	 * getView has built it, so getItemId reads the keys instead.
	 */
	private static Map<Integer,Integer> keyByPosition=new HashMap<Integer,Integer>();
	
	/**
	 * Filled by addAll in the constructor, so later changes to the caller's list do not change the
	 * rows. A key of -1 marks a blank row.
	 */
	private List<Integer> menuKeys=new ArrayList<Integer>();
	
	public MemberMenuAdapter(Context context,AppApplication app,List<Integer> menuKeys) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.menuKeys.addAll(menuKeys);
		this.app = app;
	}

	@Override
	public int getCount() {
		return menuKeys != null ? menuKeys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the key.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Example: keys [1, 4, -1] give an id of 4 for position 1.
		if (keyByPosition!=null) {
			return menuKeys.get(position);
		} else {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_member_center_new_menu, null);
			viewHolder = new MenuViewHolder();
			viewHolder.descView = (TextView) convertView.findViewById(R.id.item_member_center_new_menu_text_desc);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_member_center_new_menu_img);
			viewHolder.tipView = (TextView) convertView.findViewById(R.id.item_member_center_new_menu_text_tishi); 
			viewHolder.redPointView = (TextView) convertView.findViewById(R.id.normalRedPoint);
			// The holder rides on the row as its tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuViewHolder) convertView.getTag();
		}
		// The entry is rewritten on every bind, so the lookups below read the key for this
		// position even when the row is reused.
		keyByPosition.put(position, menuKeys.get(position));
		// A recycled row may come from another key, so its tip and red point start hidden.
		viewHolder.tipView.setVisibility(View.GONE);
		viewHolder.redPointView.setVisibility(View.GONE);
		// Key -1 gives an empty row: no text, and resource 0 clears the icon.
		if (-1 == keyByPosition.get(position)) {
			viewHolder.descView.setText("");
			viewHolder.iconView.setImageResource(0);
		} else {
			if (1 == keyByPosition.get(position).intValue()) {
				// Key 1: the tip shows how many effective hotel orders the container returns. For
				// example, 3 orders give the text "3". With none, the tip stays hidden.
				if(app.getHotelOrderListContainer()!=null && app.getHotelOrderListContainer().getEffectiveOrderList(null)!=null && app.getHotelOrderListContainer().getEffectiveOrderList(null).size()>0){
					viewHolder.tipView.setVisibility(View.VISIBLE);
					viewHolder.tipView.setText("" + app.getHotelOrderListContainer().getEffectiveOrderList(null).size());
				}
			} else if (4 == keyByPosition.get(position)) {
				if (app.myCouponContainer!=null && app.myCouponContainer.getCoupons()!=null  && app.myCouponContainer.getCoupons().getCoupons()!=null && app.myCouponContainer.getCoupons().getCoupons().size()>0) {
					boolean flag = false;
					// Each coupon whose code has no valid entry in the member_coupons preferences
					// is stored there with its amount, but only while app.flagL is true. Storing
					// any coupon turns on the red point. On a later bind the same coupons are
					// already stored and no longer raise it.
					for (int i = 0; i < app.myCouponContainer.getCoupons().getCoupons().size(); i++) {
						String key = app.myCouponContainer.getCoupons().getCoupons().get(i).getCode();
						String value = app.myCouponContainer.getCoupons().getCoupons().get(i).getAmount();
						String share = Utils.querySharePreference(context, "member_coupons", key);
						if(app.flagL && StringUtils.isInvalid(share)) {
							Utils.addSharePreference(context, "member_coupons", key, value);
							flag = true;
						}
					}
					if(flag == true) {
						viewHolder.redPointView.setVisibility(View.VISIBLE);
					}
				}
			} else if (16 == keyByPosition.get(position)) {
				// Key 16: the red point shows while the login container reports a fast
				// registration.
				if(app.loginContainer != null) {
					if(app.loginContainer.isFastReg()) {
						viewHolder.redPointView.setVisibility(View.VISIBLE);
					}	
				}
				
			} else if (8 == keyByPosition.get(position)) {
				// 不显示提示
			} else if (128 == keyByPosition.get(position)) {
				// Key 128 always shows the red point.
				viewHolder.redPointView.setVisibility(View.VISIBLE);
			}
			// Every key other than -1 ends here for its text and icon. Key 8 arrives with both its
			// tip and red point hidden.
			viewHolder.descView.setText(Constant.MEMBER_CENTER_MENU_TEXT_MAP.get(keyByPosition.get(position)));
			viewHolder.iconView.setImageResource(Constant.MEMBER_CENTER_MENU_ICON_MAP.get(keyByPosition.get(position)));
		}
		return convertView;
	}

	class MenuViewHolder {
		private TextView descView;
		private ImageView iconView;
		private TextView tipView;
		private TextView redPointView;
	}
}
