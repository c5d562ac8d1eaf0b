/*
 * Backs a list view with WifiBean rows held in its own list. addItem and removeAll only change
 * that list, so callers must call notifyDataSetChanged afterwards for the view to refresh. getView
 * fills one row with the name, an icon chosen from signal strength and encryption, and a status
 * text.
 */
package cn.com.lg_wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landerix.WifiBean;

import com.example.wifi_smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi列表：SSID、按强度和是否加密的信号图标、按falg的状态
 */
public class MyAdapter extends BaseAdapter {
	/**
	 * Four icons of each kind, so the index from calculateSignalLevel with 4 levels, which runs 0
	 * to 3, always fits.
	 */
	private static final int[] LOCK_ICONS = { R.drawable.l_wifi_01, R.drawable.l_wifi_02, R.drawable.l_wifi_03, R.drawable.l_wifi_04 };
	private static final int[] OPEN_ICONS = { R.drawable.n_wifi_01, R.drawable.n_wifi_02, R.drawable.n_wifi_03, R.drawable.n_wifi_04 };
	private final LayoutInflater inflater;
	private final List<WifiBean> list = new ArrayList<WifiBean>();

	public MyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addItem(WifiBean bean) {
		list.add(bean);
	}

	public void removeAll() {
		list.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
	 */
	public WifiBean getItemById(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row still shows its old content, which is fine here because every view in the
		// row is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wifi, parent, false);
		}
		WifiBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.wifi_name)).setText(bean.getSsid());
		String passType = bean.getPassType() == null ? "" : bean.getPassType();
		// "WPA2" matches too, because contains looks for a substring.
		boolean lock = passType.contains("WPA") || passType.contains("WEP");
		int level = WifiManager.calculateSignalLevel(bean.getLeave(), 4);
		((ImageView) convertView.findViewById(R.id.wifiicon)).setImageResource(lock ? LOCK_ICONS[level] : OPEN_ICONS[level]);
		((TextView) convertView.findViewById(R.id.is_wifi_mes)).setText(state(bean));
		return convertView;
	}

	/**
	 * A flag of "4", null or any other value gives an empty status.
	 */
	private String state(WifiBean bean) {
		if ("1".equals(bean.getFalg())) {
			return bean.isIntent() ? "已连接" : "已连接,无法访问互联网";
		} else if ("2".equals(bean.getFalg())) {
			return "有共享密码";
		} else if ("3".equals(bean.getFalg())) {
			return "已保存";
		}
		return "";
	}
}
