/*
 * Static helpers that show toasts and dialogs. createMessageDialog and createWaitDialog follow one
 * pattern: show an empty AlertDialog, install a custom layout in its window, size it to the screen
 * width and fill its message view. The message dialog closes itself; the wait dialog is returned
 * for the caller to dismiss.
 */
package cn.com.ralsanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wifi_smart.R;

public class DialogFactory {
	public static void println(Context context,String massage){
		Toast.makeText(context, massage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both buttons only close the dialog; the positive listener does nothing else.
	 */
	public static void toast(Context context){
		new AlertDialog.Builder(context).setTitle("打开网络").setMessage("打开gprs")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setNegativeButton("取消", null).create().show();
	}
	public static void ToastDialog(Context context,String title,String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
		.setPositiveButton("确定", null).create().show();
	}
	
    public static void createMessageDialog(Activity context,String message){
    	final AlertDialog menuDialog = new AlertDialog.Builder(context).create();
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
        Window dialogWindow = menuDialog.getWindow();
        // The layout and attributes are set after show(), because show() builds the dialog's
        // default content, which would otherwise replace them.
        dialogWindow.setContentView(R.layout.message_dialog);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        DisplayMetrics dm = new DisplayMetrics();   
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);   
        int screenWidth  = dm.widthPixels;
        lp.alpha=0.5f;
        // Screen width less 20 px, shown half-transparent at the top.
        lp.width = screenWidth-20;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        TextView messageTextView = (TextView)dialogWindow.findViewById(R.id.message);
        messageTextView.setText(message);
        // A worker thread waits 1.5 s and then cancels the dialog; an interrupt cuts the wait
        // short.
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				menuDialog.cancel();
			}
		}).start();
    }
    
    /**
     * Unlike createMessageDialog, nothing closes this dialog automatically; the caller keeps the
     * returned reference to cancel it, or the user taps outside it.
     */
    public static AlertDialog createWaitDialog(Activity context,String message){
    	final AlertDialog menuDialog = new AlertDialog.Builder(context).create();
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
        Window dialogWindow = menuDialog.getWindow();
        dialogWindow.setContentView(R.layout.wait_dialog);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();   
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);   
        int screenWidth  = dm.widthPixels;
        lp.alpha=0.9f;
        // Screen width less 60 px, centered at 0.9 alpha.
        lp.width = screenWidth-60;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        TextView messageTextView = (TextView)dialogWindow.findViewById(R.id.message);
        messageTextView.setText(message);
    	return menuDialog;
    	
    }
}
