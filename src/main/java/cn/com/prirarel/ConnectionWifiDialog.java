/*
 * Builds a password dialog. The setters store the title, button texts and listeners; create
 * inflates the layout, binds them, and keeps the password field for getWriterMessage. Call create
 * before getWriterMessage, because the field reference is only set there.
 */
package cn.com.prirarel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wifi_smart.R;

/**
 * 输入wifi密码连接的对话框
 */
public class ConnectionWifiDialog {

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private EditText writerMessage;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 输入的密码
		 */
		public String getWriterMessage() {
			// Throws NullPointerException if create has not run yet.
			return writerMessage.getText().toString();
		}

		public Dialog create() {
			return create(R.layout.pw_dialog_layout);
		}

		/**
		 * A subclass passes its own layout, which must still contain title, writer_message,
		 * positiveButton and negativeButton. Otherwise findViewById returns null and the casts or
		 * setText calls fail.
		 */
		protected Dialog create(int layout) {
			final Dialog dialog = new Dialog(context, R.style.Dialog);
			dialog.setContentView(layout);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			writerMessage = (EditText) dialog.findViewById(R.id.writer_message);
			setButton((Button) dialog.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) dialog.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * A click never dismisses the dialog by itself: the listener receives the dialog and
		 * BUTTON_POSITIVE or BUTTON_NEGATIVE and must close it. Both listeners must be set before
		 * create, because onClick calls them directly.
		 */
		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final Dialog dialog, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
