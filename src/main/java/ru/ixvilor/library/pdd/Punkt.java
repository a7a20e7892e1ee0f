/*
 * Builds the heading and body of a rule clause from an id such as "p_dialog_2_3", reading the body
 * from the raw file named after the id's first number.
 */
package ru.ixvilor.library.pdd;

import android.app.Activity;

public class Punkt {
	
	private Utils util;
	private String info;

	public Punkt(Activity act, String inf) {
		
		util = Utils.getInstance(act);
		info = inf;
		
	}
	
	public String getTitle(){
		
		String title = info.replace("p_dialog_", "");
		String[] pnSplit = title.split("_");
		String s;
		
		// Four numbers mean a range: "12_1_12_4" gives "Пункты 12.1 - 12.4". Any other count is
		// joined with dots, as in "Пункт 2.3".
		if (pnSplit.length==4) {
			s = "Пункты "+pnSplit[0]+"."+pnSplit[1]+" - "+pnSplit[2]+"."+pnSplit[3];
		}else{
			title = title.replace("_", ".");
			s="Пункт "+title;
		}
		
		return s;
		
	}
	
	public String getText(){
		
		String pn = info.replace("p_dialog_", "");
		String[] pnSplit = pn.split("_");			
		String find = "p_"+pn;
		String razdel = util.readRawTextFile("p"+pnSplit[0], "Punkt.getText");
		int posSt = razdel.indexOf("<!--"+find+"-->");
		int posEn = razdel.indexOf("<!--//-->", posSt);
		// The slice keeps the opening marker comment and drops only the end marker.
		String strOut = razdel.substring(posSt, posEn);
		
		return util.replaceTagA(strOut);
		
	}

}
