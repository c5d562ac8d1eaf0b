/*
 * Turns a payload of repeated 43-byte records into SearchSharePWListBean entries.
 */
package cn.com.bravavo;

import cn.com.landerix.SearchSharePWListBean;

import java.util.ArrayList;
import java.util.List;

public class ParseSharePWList extends ParseTLV {

	private byte[] byts = null;
	private int number ;
	List<SearchSharePWListBean> list = new ArrayList<SearchSharePWListBean>();
	public ParseSharePWList(byte[] byts,int number) {
		super(byts);
		this.number = number ;
		this.byts = byts;
	}
	
	public List<SearchSharePWListBean> getListMac()
	{
		// Each record spans 43 bytes (6 MAC, 32 password, then 5 more, of which only the first is
		// read as the type). Integer division drops a trailing partial record; for example, number
		// 86 gives two records at offsets 4 and 47.
		int tem = number/(6+32+5);
		for(int i=0;i<tem;i++)
		{
			SearchSharePWListBean searchSharePWListBean = new SearchSharePWListBean() ;
			searchSharePWListBean.setMac(getParseChildValueMac(4+i*(6+32+5), 6));
			searchSharePWListBean.setPw(getParseChildValue(4+i*(6+32+5)+6, 32));
			searchSharePWListBean.setType(getParseChildValueShort(4+i*(6+32+5)+6+32, 1));
			// The list is a field, so a second call appends the same records again.
			list.add(searchSharePWListBean) ;
		}	
		
		return list ;
		
	}
		
	

}
