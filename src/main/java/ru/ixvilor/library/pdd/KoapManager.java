/*
 * Expands each koap_ref_ marker in a string into the matching item text cut from the raw "koap"
 * resource. It loops until no marker is left, so markers inside inserted text are expanded too.
 */
package ru.ixvilor.library.pdd;

import android.app.Activity;

public class KoapManager {
	
	public static String Dereference(Activity act, String strReference){
		
		String koapText = Utils.getInstance(act).readRawTextFile("koap", "KoapManager.Dereference");
		
		while (strReference.contains("koap_ref_")){
			
			int posSt = strReference.indexOf("koap_ref_");
			// A marker ends at the next single quote, or else at the end of the string. For
			// example, "koap_ref_5'" yields src "koap_ref_5", and the quote is replaced along with
			// it.
			int posEn = strReference.indexOf("'", posSt);
			String src;
			
			if (posEn!=-1){
				src = strReference.substring(posSt, posEn);
			}else{
				src = strReference.substring(posSt);
			}
			
			String realsrc = getKoapItem(koapText, src);
			
			if (posEn!=-1){
				strReference = strReference.replaceAll(src + "'", realsrc);
			}else{
				strReference = strReference.replaceAll(src, realsrc);
			}
						
		}
		
		return strReference;
		
	}
	
	private static String getKoapItem(String Text, String Item){
		
		// An item runs from its own start comment to the next "<!--//-->" after it, both left out.
		String strSt = "<!--" + Item + "-->";
		int posSt = Text.indexOf(strSt);
		int posEn = Text.indexOf("<!--//-->", posSt);
		return Text.substring(posSt+strSt.length(), posEn);
		
	}

}
