package com.renverix.util;

import java.util.regex.Pattern;

/**
 * <p>Title: StringUtil</p>
 * <p>Description: some common string method for common use</p>
 */
public class StringUtil
{
	/**
	 *is the string null or blank
	 *@param String sStr
	 *@return boolean
	*/
	public static boolean isNull(String sStr)
	{
		return sStr==null||sStr.trim().length()==0;
	}

	/**
	 *split a string at each sSplit, taken literally
	 *@param String sStr
	 *@param String sSplit
	 *@param String sEmpty what an empty piece becomes
	 *@return String[]
	*/
	public static String[] split(String sStr,String sSplit,String sEmpty)
	{
		// Pattern.quote keeps "." or "|" literal, and limit -1 keeps trailing empty pieces: "a||"
		// splits into three pieces, the last two becoming sEmpty.
		String[] aResult=sStr.split(Pattern.quote(sSplit),-1);
		for(int i=0;i<aResult.length;i++)
		{
			if(aResult[i].length()==0)
			{
				aResult[i]=sEmpty;
			}
		}
		return aResult;
	}
}
