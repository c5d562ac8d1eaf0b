/*
 * Reuses the password dialog builder with a layout that adds a type line and a message line.
 */
package cn.com.prirarel;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.wifi_smart.R;

/**
 * 共享wifi（家庭用户或商业用户）时输入密码连接的对话框
 */
public class ShareWifiDialog {

	public static class Builder extends ConnectionWifiDialog.Builder {
		private String type;
		private String message;

		public Builder(Context context) {
			super(context);
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		@Override
		public Dialog create() {
			// Runs the parent setup first, so the title, password field and buttons are bound
			// before the two extra texts are set.
			Dialog dialog = create(R.layout.share_wifi_dialog_layout);
			((TextView) dialog.findViewById(R.id.textView1)).setText(type);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			return dialog;
		}
	}
}
