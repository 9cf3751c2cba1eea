package com.renverix.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Title: DateUtil</p>
 * <p>Description: some common date method for common use</p>
 */
public class DateUtil {
	/**
	 * Pattern for compact 14-character stamps such as "20230506102030", read by the String
	 * overloads of convertToLong, diffDate and spanDate.
	 */
	public static final String YYYYMMDDHHMISS="yyyyMMddHHmmss";
	public static final String YYYY_MM_DD_HH_MI_SS="yyyy/MM/dd HH:mm:ss";
	/**
	 * parse a date to string array
	 *@param Date dDate
	 *@return String[]
	*/
	private static String[] ParseDate(Date dDate)
	{
		try
		{
			String[] aResult=new String[7];
			Calendar ca = Calendar.getInstance();
			ca.setTime(dDate);
			aResult[0]=Integer.toString(ca.get(Calendar.YEAR));//year
			// Calendar months start at 0, so January is stored as 0 and becomes "1", then "01".
			aResult[1]=Integer.toString(ca.get(Calendar.MONTH)+1);//month
			aResult[2]=Integer.toString(ca.get(Calendar.DATE));//day
			aResult[3]=Integer.toString(ca.get(Calendar.HOUR_OF_DAY));
			aResult[4]=Integer.toString(ca.get(Calendar.MINUTE));//minute
			aResult[5]=Integer.toString(ca.get(Calendar.SECOND));//second
			// Unlike the other fields, the year and next year are never padded.
			aResult[6]=Integer.toString(ca.get(Calendar.YEAR)+1);//next year
			
			if(aResult[1].length()==1)
			{
				aResult[1]="0"+aResult[1];
			}
			if(aResult[2].length()==1)
			{
				aResult[2]="0"+aResult[2];
			}
			if(aResult[3].length()==1)
			{
				aResult[3]="0"+aResult[3];
			}
			if(aResult[4].length()==1)
			{
				aResult[4]="0"+aResult[4];
			}
			if(aResult[5].length()==1)
			{
				aResult[5]="0"+aResult[5];
			}
			return aResult;
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	/**
	 *parse a date string, optionally shifted by some hours
	 *@param String sDateStr
	 *@param int iHours
	 *@return String[]
	*/
	public static String[] getDateMsg(String sDateStr,int iHours)
	{
		try
		{
			Date dDate;
	
			//Rebuild Time String
			sDateStr=sDateStr.replace('.','/');
			sDateStr=sDateStr.replace('-','/');
	
			SimpleDateFormat df=new SimpleDateFormat(YYYY_MM_DD_HH_MI_SS);
			dDate=df.parse(sDateStr);
			if (iHours!=0)
			{
				long iNowDate=dDate.getTime();
				// The 60L factor makes the product long, so large hour counts cannot overflow int.
				// For example, 3 hours adds 10,800,000 ms. The shift is in elapsed milliseconds,
				// not wall-clock hours.
				long iNewDate=iNowDate+iHours*60L*60L*1000L;
				dDate=new Date(iNewDate);
			}
			return ParseDate(dDate);
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 *parse a date, optionally shifted by some hours
	 *@param Date dDate
	 *@param int iHours
	 *@return String[]
	*/

	public static String[] getDateMsg(Date dDate,int iHours)
	{
		try
		{
			if (iHours!=0)
			{
				long iNowDate=dDate.getTime();
				long iNewDate=iNowDate+iHours*60L*60L*1000L;
				dDate=new Date(iNewDate);
			}
			return ParseDate(dDate);
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 *get a Date with Format
	 *@param String sDateTime
	 *@return Date
	*/
	
	public static Date getDate(String sDateTime)
	{
		try
		{
			if (sDateTime==null)
				return null;
			//Rebuild String
			sDateTime=sDateTime.replace('.','/');
			sDateTime=sDateTime.replace('-','/');
			if(sDateTime.indexOf("/")==-1)
				sDateTime="1900/1/1 "+sDateTime;
			if(sDateTime.indexOf(":")==-1	)
				sDateTime+=" 0:0:0";
				
			SimpleDateFormat df=new SimpleDateFormat(YYYY_MM_DD_HH_MI_SS);
			return df.parse(sDateTime);
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	/**
	 * Only lengths 14, 8 and 6 are reshaped. For example, "20230506102030" becomes "2023/05/06
	 * 10:20:30". Any other length gives null, and null input is returned as null.
	 */
	public static String getDateTimeValue(String sDateTime)
	{
		//format yyyymmddhhmiss or yyyymmdd or hhmiss
		try
		{
			int iLength=sDateTime.length();
			String sDateTimeValue=null;
			if(iLength==14)
			{
				sDateTimeValue=sDateTime.substring(0,4)+"/"+sDateTime.substring(4,6)+"/"+sDateTime.substring(6,8)+" "+sDateTime.substring(8,10)+":"+sDateTime.substring(10,12)+":"+sDateTime.substring(12,14);
			}
			if(iLength==8)
			{
				sDateTimeValue=sDateTime.substring(0,4)+"/"+sDateTime.substring(4,6)+"/"+sDateTime.substring(6,8);
			}
			if(iLength==6)
			{
				sDateTimeValue=sDateTime.substring(0,2)+":"+sDateTime.substring(2,4)+":"+sDateTime.substring(4,6);
			}
			return sDateTimeValue;
		}
		catch(Exception ex)
		{
			return sDateTime;
		}
	}

	/**
	 *String to String
	 *@param String sDateTime
	 *@return String "yyyymmddhhmiss"
	*/
	
	public static String getDateTimeString(String sDateTime)
	{
		try
		{
			// Unparseable input makes ParseDate return null, so indexing throws and the original
			// string comes back unchanged.
			String[] aDateString=getDateMsg(getDate(sDateTime),0);
			// For example, "2023-5-6 1:2:3" becomes "20230506010203".
			return aDateString[0]+aDateString[1]+aDateString[2]+aDateString[3]+aDateString[4]+aDateString[5];
		}
		catch(Exception ex)
		{
		    return sDateTime;
		}
	}

	public static String getDateString(String sDateTime)
	{
		try
		{
			String[] aDateString=getDateMsg(getDate(sDateTime),0);
			return aDateString[0]+aDateString[1]+aDateString[2];
		}
		catch(Exception ex)
		{
		    return sDateTime;
		}
	}

	public static String getTimeString(String sDateTime)
	{
		try
		{
			String[] aDateString=getDateMsg(getDate(sDateTime),0);
			// A date-only input gives "000000".
			return aDateString[3]+aDateString[4]+aDateString[5];
		}
		catch(Exception ex)
		{
		    return sDateTime;
		}
	}

	
	/**
	 *get current local Date
	 *@param NA
	 *@return Date current local Date
	*/
	
	public static Date getDate()
	{
		try
		{
			Date dDate=new Date();
			return dDate;
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	/**
	 *parse a date string with the given format
	 *@param String sFormat, the format of the input string
	 *@param String sTimeStr, the input time string
	 *@return Date, or null if it cannot be parsed
	*/	
	public static Date getStandDate(String sFormat,String sTimeStr)
	{
		try
		{
			// A new formatter on every call, because SimpleDateFormat instances are not
			// thread-safe.
			SimpleDateFormat df=new SimpleDateFormat(sFormat);
			return df.parse(sTimeStr);
		}
		catch(Exception ex)
		{
			return null;
		}
	}	
	/**
	 *format input String to Special String with fixed format
	 *@param String sInputFormat,the inputed time string format
	 *       String sInputTime,the input time string
	 *       String sOutputFormat,special format to be get
	 *@return String the time in the output format
	*/	
	public static String format(String sInputFormat,String sInputTime,String sOutputFormat)
	{
		try
		{
			Date dt=getStandDate(sInputFormat,sInputTime);
			return format(sOutputFormat,dt);
		}
		catch(Exception ex)
		{
			return null;
		}
	}	

	/**
	 * Has no catch: a null date or a bad pattern throws here, and only the callers that wrap it
	 * turn that into null.
	 */
	public static String format(String sFormat,Date dt)
	{
		SimpleDateFormat df=new SimpleDateFormat(sFormat);
		return df.format(dt);
	}	
	
	public static String format(Date dt)
	{
		try
		{
			return format(YYYY_MM_DD_HH_MI_SS,dt);
		}
		catch(Exception ex)
		{
			return null;
		}
	}	
	
	
	
	
	
	
	/**
	 *format Long Date to Short Date
	 *@param Date Long Date
	 *@return java.sql.Date 
	*/
	
	public static java.sql.Date convertToShort(Date dt)
	{
		try
		{
			return new java.sql.Date(dt.getTime());
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 *format Date to SQL Timestamp
	 *@param Date Long Date
	 *@return java.sql.Timestamp Timestamp 
	*/

	public static Timestamp convertToLong(Date dt)
	{
		try
		{
			return new Timestamp(dt.getTime());
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 *format String Date to SQL Timestamp
	 *@param String sInputFormat
	 *        String sInputTime
	 *@return java.sql.Timestamp 
	 */
	public static Timestamp convertToLong(String sInputFormat,String sInputTime)
	{
		try
		{
			return new Timestamp(getStandDate(sInputFormat,sInputTime).getTime());
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 *format String Date in yyyyMMddHHmmss to SQL Timestamp
	 *@param String sInputTime
	 *@return java.sql.Timestamp 
	 */
	public static Timestamp convertToLong(String sInputTime)
	{
		try
		{
			return new Timestamp(getStandDate(YYYYMMDDHHMISS,sInputTime).getTime());
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 *get the current time shifted by iDistance units
	 *@param int iIndex the unit to shift [1YY,2MM,3DD,4HH,5MI,6SS]
	 *@param int iDistance
	 *@return String[] year, month, day, hour, minute, second
	 */
	public static String[] getTime(int iIndex,int iDistance)
	{
		// These fixed values are overwritten on success. Any iIndex outside 1 to 6 returns the
		// current time unshifted.
		String[] aTemp=new String[6];
		aTemp[0]="2002";
		aTemp[1]="07";
		aTemp[2]="02";
		aTemp[3]="10";
		aTemp[4]="10";
		aTemp[5]="10";
		
		try
		{
			Calendar cal=Calendar.getInstance();
			if(iIndex==1){cal.add(Calendar.YEAR,iDistance);}
			else if(iIndex==2){cal.add(Calendar.MONTH,iDistance);}
			else if(iIndex==3){cal.add(Calendar.DATE,iDistance);}
			else if(iIndex==4){cal.add(Calendar.HOUR_OF_DAY,iDistance);}			
			else if(iIndex==5){cal.add(Calendar.MINUTE,iDistance);}
			else if(iIndex==6){cal.add(Calendar.SECOND,iDistance);}
			aTemp[0] = String.valueOf(cal.get(Calendar.YEAR));
			aTemp[1] = getFullLength(cal.get(Calendar.MONTH)+1,2);
			aTemp[2] = getFullLength(cal.get(Calendar.DATE),2);
			aTemp[3] = getFullLength(cal.get(Calendar.HOUR_OF_DAY),2);
			aTemp[4] = getFullLength(cal.get(Calendar.MINUTE),2);
			aTemp[5] = getFullLength(cal.get(Calendar.SECOND),2);
		}
		catch(Exception e){System.out.println(e.toString());
		
		// On failure the caller gets this fixed fallback, not the current time.
		aTemp[0]="2002";
		aTemp[1]="07";
		aTemp[2]="02";
		aTemp[3]="02";
		aTemp[4]="02";
		aTemp[5]="02";
		}
		return aTemp;
	}
	
	/**
	 *@param int iOral
	 *@param int iLength
	 *@return String 全长式
	 */
	public static String getFullLength(int iOral,int iLength)
	{
		// Left-pads with zeros. For example, (7,2) gives "07", while (123,2) gives "123"
		// unchanged.
		int iIndex=String.valueOf(iOral).length();
		if(iIndex>iLength){return String.valueOf(iOral);}
		String sTemp=String.valueOf(iOral);
		for(int i=0;i<(iLength-iIndex);i++)
		{sTemp="0"+sTemp;}
		return sTemp;
	}
	/**
	 *get the given time shifted by iDistance units
	 *@param int iIndex the unit to shift [1YY,2MM,3DD,4HH,5MI,6SS]
	 *@param int iDistance
	 *@return String[] year, month, day, hour, minute, second
	*/
	public static String[] getTime(int iIndex,
								   int iDistance,
								   String year,
								   String month,
								   String day,
								   String hour,
								   String minute,
								   String second)
	{
		String[] aTemp=new String[6];
		aTemp[0]="2002";
		aTemp[1]="07";
		aTemp[2]="02";
		aTemp[3]="10";
		aTemp[4]="10";
		aTemp[5]="10";
		
		try
		{
			Calendar cal=Calendar.getInstance();
			// Non-numeric fields throw and yield the fallback. Calendar.add clamps the day, so Jan
			// 31 plus one month gives the last day of February.
			cal.set(Calendar.YEAR,Integer.parseInt(year));
			cal.set(Calendar.MONTH,Integer.parseInt(month)-1);
			cal.set(Calendar.DATE,Integer.parseInt(day));
			cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hour));		
			cal.set(Calendar.MINUTE,Integer.parseInt(minute));
			cal.set(Calendar.SECOND,Integer.parseInt(second));
			if(iIndex==1){cal.add(Calendar.YEAR,iDistance);}
			else if(iIndex==2){cal.add(Calendar.MONTH,iDistance);}
			else if(iIndex==3){cal.add(Calendar.DATE,iDistance);}
			else if(iIndex==4){cal.add(Calendar.HOUR_OF_DAY,iDistance);}			
			else if(iIndex==5){cal.add(Calendar.MINUTE,iDistance);}
			else if(iIndex==6){cal.add(Calendar.SECOND,iDistance);}
			aTemp[0] = String.valueOf(cal.get(Calendar.YEAR));
			aTemp[1] = getFullLength(cal.get(Calendar.MONTH)+1,2);
			aTemp[2] = getFullLength(cal.get(Calendar.DATE),2);
			aTemp[3] = getFullLength(cal.get(Calendar.HOUR_OF_DAY),2);
			aTemp[4] = getFullLength(cal.get(Calendar.MINUTE),2);
			aTemp[5] = getFullLength(cal.get(Calendar.SECOND),2);
		}
		catch(Exception e){System.out.println(e.toString());
		
		aTemp[0]="2002";
		aTemp[1]="07";
		aTemp[2]="02";
		aTemp[3]="02";
		aTemp[4]="02";
		aTemp[5]="02";
		}
		return aTemp;
	}
	
	
	

	/*
	**************************************************
	** 描述 : 求两个String型的时间差
	** 输入 : 
	** 输出 : 两个String型的时间差
	** 注意 : 参数1的时间需大于参数2，否则返回负数
	**************************************************
	*/
	
	public static long diffDate( String date1, String date2 , int flag){
	
		return diffDate(getStandDate(YYYYMMDDHHMISS,date1),getStandDate(YYYYMMDDHHMISS,date2),flag);
		
	}

	/**
	 * 描述 : 两个Date型的时间差
	 * 输入 : date1,date2,flag(1时,2分,3秒,4毫秒)
	 * 输出 : date1与date2差的值(小时/分/秒/毫秒)
	 * 注意 : 参数1的时间需大于参数2，否则返回负数
	**************************************************/
	
	 
	public static long diffDate (Date date1, Date date2 ,int flag){
		
		try{
			
			long lDiff;
			
			// Division truncates toward zero. For example, 90 minutes with flag 1 gives 1, and -90
			// minutes gives -1. An unknown flag or a null date returns 0, the same as no
			// difference.
			lDiff = date1.getTime() - date2.getTime();
			
			if (flag == 1) return lDiff/(60*60*1000); 	//时
			if (flag == 2) return lDiff/(60*1000); 		//分
			if (flag == 3) return lDiff/(1000); 		//秒
			if (flag == 4) return lDiff; 				//毫秒

		}catch(Exception ex){
	
		}
		
		return 0;
	
	}


	/*
	**************************************************
	** 描述 : 求两个两个String型的时间间隔
	** 输入 : date1,date2,时间精确的级别(1月,2日)
	** 输出 : date1与date2差了多少(月,日)
	**************************************************
	*/

	public static long spanDate( String date1, String date2 , int flag){
	
		return spanDate(getStandDate(YYYYMMDDHHMISS,date1),getStandDate(YYYYMMDDHHMISS,date2),flag);
		
	}
	




	/*
	**************************************************
	** 描述 : 求两个两个Date型的时间间隔
	** 输入 : date1,date2,时间精确的级别(1月,2日)
	** 输出 : date1与date2差了多少(月,日)
	**************************************************
	*/
	
	public static long spanDate( Date date1, Date date2 , int flag){
		try{
			Calendar cal_1,cal_2;
			cal_1 = Calendar.getInstance();
			cal_2 = Calendar.getInstance();
			
			cal_1.setTime(date1);
			cal_2.setTime(date2);
			
			int iDiff=0;
			int iTemp=1;
			
			// Steps cal_1 toward cal_2 in either direction, so the count is never negative.
			if (cal_1.after(cal_2))
				iTemp=-1;
			

			// Only year and month are compared, so day and time are ignored. For example, Jan 31
			// to Mar 1 gives 2.
			if (flag == 1)
			{
				while(true)
				{
					if ((cal_1.get(Calendar.YEAR)==cal_2.get(Calendar.YEAR))&&
						(cal_1.get(Calendar.MONTH)==cal_2.get(Calendar.MONTH)))
					{
						break;
					}
					cal_1.add(Calendar.MONTH,iTemp);
					iDiff++;
				}
			}
				
			// Counts calendar days, ignoring time of day. For example, Jan 31 to Mar 1 in a
			// non-leap year gives 29.
			if (flag == 2)
			{
				while(true)
				{
					if ((cal_1.get(Calendar.YEAR)==cal_2.get(Calendar.YEAR))&&
						(cal_1.get(Calendar.MONTH)==cal_2.get(Calendar.MONTH))&&
						(cal_1.get(Calendar.DATE)==cal_2.get(Calendar.DATE)))
					{
						break;
					}
					cal_1.add(Calendar.DATE,iTemp);
					iDiff++;
				}
			}
			return iDiff;
			
		}catch(Exception ex){
	
		}
		
		return 0;
	}	
	
	/*
	**************************************************
	**	功	能	: 时间加上若干小时，返回yyyyMMddHHmmss格式的字符串
	**************************************************
	*/
	
	public static String addDateHour( Date dDate, int iHours )
	{
		try
		{
			if (iHours!=0)
			{
				long iNowDate=dDate.getTime();
				long iNewDate=iNowDate+iHours*60L*60L*1000L;
				dDate=new Date(iNewDate);
			}
				
			return format(YYYYMMDDHHMISS,dDate);
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public static Date addDate( Date dDate, int iHours )
	{
		try
		{
			// With iHours 0 the same Date instance is returned, not a copy.
			if (iHours!=0)
			{
				long iNowDate=dDate.getTime();
				long iNewDate=iNowDate+iHours*60L*60L*1000L;
				dDate=new Date(iNewDate);
			}
				
			return dDate;
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public static String add_Date( Date dDate, int iHours )
	{
		try
		{
			dDate=addDate(dDate,iHours);
			
				
			// Output uses yyyy/MM/dd HH:mm:ss, unlike addDateHour.
			return format(dDate);
		}
		catch(Exception ex)
		{
			return null;
		}
	}

}
