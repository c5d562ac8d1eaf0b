/*
 * Reads an app update reply into an APPUpdateBean from fixed offsets: a 32-byte version name at 4,
 * a 255-byte URL at 36, and everything from 291 (36 + 255) to the end as the update text.
 */
package cn.com.bravavo;

import cn.com.landerix.APPUpdateBean;

public class ParseAppVersionUpdate extends ParseTLV{
	
	private byte[] byts = null;

	public ParseAppVersionUpdate(byte[] byts) {
		super(byts);
		this.byts = byts ;
	}
	
	public APPUpdateBean getUpdateBean()
	{
		APPUpdateBean updateBean = new APPUpdateBean() ;
		updateBean.setNewVersName(getParseChildValue(4, 32));
		updateBean.setUpdateUrl(getParseChildValue(36, 255));
		updateBean.setUpdateShow(getParseChildValue(291, byts.length-36-255));
		return updateBean ;
	}

}
