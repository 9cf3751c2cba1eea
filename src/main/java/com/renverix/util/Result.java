package com.renverix.util;

import com.renverix.db.ResultMetaData;

/**
 * <p>Title: Result</p>
 * <p>Description: Result Class</p>
 */
public class Result
{
	public int iErrorCode;	                    //响应码
	/**
	 * Error texts start empty rather than null, so callers can append or compare them without a
	 * null check.
	 */
	public String sError_desc        = "";		//错误描述
	public String sError_detail      = "";		//错误细节;详情

	public String[] aResult;					//request result
	public String[][] aaResult;				    //request result (first is title)
	public int iActualNum;						//actual return result number
	public int iTotalNum;						//total result number
	public ResultMetaData metaData;				//返回结果数据元信息

	public Object oObject;						//返回结果
	public Object[] aObject;					//返回结果集
}
