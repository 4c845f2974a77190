package com.zoho.creator.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.creator.framework.model.ZCApplication;

import java.util.HashMap;
import java.util.List;

/**
 * The dashboard's grid of applications: each cell is the application's icon (its icon glyph on
 * its theme colour) above its name. Drawn icons are kept in the map the dashboard hands in, keyed
 * by owner and link name. Columns follow the orientation: 5 in landscape, 3 otherwise.
 */
public class ZohoCreatorDashBoardAdapter extends BaseAdapter {

	private final Activity activity;
	private List<ZCApplication> zcApplicationList;
	private final HashMap<String, Bitmap> iconsMap;
	private int screenWidth;
	private short noOfColumns;

	public ZohoCreatorDashBoardAdapter(Activity activity, List<ZCApplication> zcApplicationList, HashMap<String, Bitmap> iconsMap) {
		this.activity = activity;
		this.zcApplicationList = zcApplicationList;
		this.iconsMap = iconsMap;
		boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		setScreenWidthValue(activity.getWindowManager().getDefaultDisplay().getWidth(), (short) (isLandscape ? 5 : 3));
	}

	public void set(List<ZCApplication> zcApplicationList) {
		this.zcApplicationList = zcApplicationList;
	}

	public int getNoOfColumns() {
		return noOfColumns;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Records the display width the cells are sized for and the column count used with it.
	 */
	public void setScreenWidthValue(int screenWidth, short noOfColumns) {
		this.screenWidth = screenWidth;
		this.noOfColumns = noOfColumns;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return zcApplicationList.size();
	}

	@Override
	public ZCApplication getItem(int position) {
		return zcApplicationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cellLayout = (LinearLayout) convertView;
		ImageView iconView;
		ProximaNovaTextView nameView;
		int iconSize = MobileUtil.dp2px(56, activity);
		if (cellLayout == null) {
			cellLayout = new LinearLayout(activity);
			cellLayout.setOrientation(LinearLayout.VERTICAL);
			cellLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			int padding = MobileUtil.dp2px(12, activity);
			cellLayout.setPadding(padding / 2, padding, padding / 2, padding);
			iconView = new ImageView(activity);
			cellLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
			nameView = new ProximaNovaTextView(activity);
			nameView.setGravity(Gravity.CENTER_HORIZONTAL);
			nameView.setMaxLines(2);
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			nameView.setTextColor(Color.parseColor("#DE000000"));
			nameView.setTextSize(13);
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			nameParams.topMargin = MobileUtil.dp2px(8, activity);
			cellLayout.addView(nameView, nameParams);
		}
		iconView = (ImageView) cellLayout.getChildAt(0);
		nameView = (ProximaNovaTextView) cellLayout.getChildAt(1);

		ZCApplication zcApplication = getItem(position);
		nameView.setText(zcApplication.getAppName());
		iconView.setImageBitmap(getAppIcon(zcApplication, iconSize));
		// A gallery application that is still being installed shows faded until it can be opened.
		cellLayout.setAlpha(zcApplication.getInstallationTaskId() != null ? 0.5f : 1.0f);
		return cellLayout;
	}

	private Bitmap getAppIcon(ZCApplication zcApplication, int size) {
		String key = zcApplication.getAppOwner() + "_" + zcApplication.getAppLinkName();
		Bitmap icon = iconsMap.get(key);
		if (icon != null && icon.getWidth() == size) {
			return icon;
		}
		icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		icon.eraseColor(MobileUtil.getThemeColor(zcApplication.getThemeColorFromResponse(), activity));
		String iconText = zcApplication.getAppIconText();
		int fontSize = 12;
		// Icon type 1 names a string resource once "-" is replaced with "_"; its glyph is drawn
		// larger. Other icons draw their text, or the first letter of the name when there is none.
		if (zcApplication.getAppIconType() == 1 && iconText != null) {
			int resourceId = activity.getResources().getIdentifier(iconText.replace("-", "_"), "string", activity.getPackageName());
			if (resourceId != 0) {
				try {
					iconText = activity.getResources().getString(resourceId);
					fontSize = 22;
				} catch (Exception e) {
					Log.e("Dashboard screen", "App icon resource not found");
				}
			}
		}
		Drawable iconDrawable;
		if (iconText == null || iconText.isEmpty()) {
			String appName = zcApplication.getAppName();
			String letter = appName != null && !appName.isEmpty() ? appName.substring(0, 1).toUpperCase() : "";
			iconDrawable = new FontIconDrawable(activity, letter, 22, Color.WHITE, android.graphics.Typeface.DEFAULT_BOLD);
			int glyphWidth = iconDrawable.getIntrinsicWidth();
			int glyphHeight = iconDrawable.getIntrinsicHeight();
			iconDrawable.setBounds((size - glyphWidth) / 2, (size - glyphHeight) / 2, (size + glyphWidth) / 2, (size + glyphHeight) / 2);
		} else {
			iconDrawable = new FontIconDrawable(activity, "zc-app-brand-icons.ttf", iconText, fontSize, Color.WHITE);
			iconDrawable.setBounds(0, 0, size, size);
		}
		iconDrawable.draw(new Canvas(icon));
		iconsMap.put(key, icon);
		return icon;
	}
}
