/*
 * Declares only a private ProgressDialog field and no methods.
 */
package cn.com.ralsanix;

import android.app.ProgressDialog;

public class DialogUnit {
	private ProgressDialog progressDialog;
	
}
