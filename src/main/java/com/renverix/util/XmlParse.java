/*
 * Loads an XML document from a string, stream or file into a DOM, lets callers read and replace
 * element text by tag name, and writes the tree back out as indented XML. Each load resets Root,
 * the cursor and the cursor cache, so a load must come before any lookup. Every lookup then
 * searches the descendants of the cursor, which setCursor and setCursorInNow move along a
 * "|"-separated path of tag names. Serialization walks the tree recursively into the shared sbXml
 * buffer, which bWriteFile encodes as GB2312 and getXmlStr returns as a string. Failures do not
 * throw: methods return false, an empty string or zero, and put the exception text in ErrMsg.
 */
package com.renverix.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParse 
{
	/**
	 * Shared output buffer that GetXmlTree appends to; bWriteFile and getXmlStr replace it before
	 * each serialization so earlier output does not leak in.
	 */
	private StringBuffer sbXml = new StringBuffer();
	private DataOutputStream out = null;
	private File file = null;
	/**
	 * Context element for every by-name lookup; set to Root by each successful load and moved by
	 * the cursor methods.
	 */
	private Element cursor = null;
	/**
	 * Maps "path==index" keys to elements found by setCursor; cleared on each load because the
	 * cached elements belong to the previous document.
	 */
	private Hashtable cacheCursor;
	public Document doc = null;
	public Element Root = null;
	/**
	 * Holds the text of the last failure; most methods do not clear it, so it can be stale after a
	 * later success.
	 */
	public String ErrMsg = "";
	public String sFileName = "";
	
	public XmlParse()
	{
		cacheCursor = new Hashtable();
	}
	
	// Factory with external entity and external DTD loading switched off where the parser supports it
	private static DocumentBuilderFactory newSafeFactory()
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}
		catch(Exception e)
		{
		}
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(Exception e)
		{
		}
		try
		{
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch(Exception e)
		{
		}
		try
		{
			dbf.setXIncludeAware(false);
		}
		catch(Exception e)
		{
		}
		return dbf;
	}
	
	// Text and attribute values with the characters that XML reserves written as entities
	private static String escape(String sValue)
	{
		// The ampersand is replaced first so the entities added afterwards are not escaped again,
		// e.g. "<" becomes "&lt;" and not "&amp;lt;". Apostrophes stay as they are because
		// attribute values are written inside double quotes.
		return sValue.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}
	
	/**
	 * Joins the trimmed values of the given nodes; element children have a null value and are
	 * skipped, so " ab ", <x/>, " c" gives "abc". Any exception yields "".
	 */
	private String filtStr(NodeList children)
	{
		try
		{
			String sResult = "";
			int k = 0;
			int len = children.getLength();
			String stemp = "";
			while(k<len)
			{
				stemp = children.item(k).getNodeValue();
				k++;
				if(stemp == null)
				{
					continue;
				}
				stemp = stemp.trim();
				if((k==1)&&stemp.equals("\r\n"))
				{
				   continue;
				}
				else if((k==1)&&stemp.equals("\r"))
				{
					continue;
				}
				else if((k==1)&&stemp.equals("\n"))
				{
					continue;
				}
				else if((k==len)&&stemp.equals("\r\n"))
				{
					break;
				}
				else if((k==len)&&stemp.equals("\r"))
				{
					break;
				}
				else if((k==len)&&stemp.equals("\n"))
				{
					break;
				}
				sResult = sResult + stemp;
			}
			if(sResult == null)
			{
				sResult = "";
			}
			return sResult;
		}
		catch(Exception e)
		{
			return "";
		}
	}

	private void CloseFile()
	{
		try
		{
			if(out != null)
			{
				out.close();
				out = null;
			}
		}
		catch(Exception ex)
		{
			ErrMsg = "Close File Err" + ex.toString();
		}
	}
	
	public boolean bGetXML(String sXmlStr)
	{
		try
		{
			DocumentBuilderFactory dbf = newSafeFactory();
			DocumentBuilder DB = dbf.newDocumentBuilder();
			// Leading and trailing whitespace is trimmed before parsing, so whitespace ahead of
			// the XML declaration does not make the parse fail.
			doc = DB.parse(new InputSource(new StringReader(sXmlStr.trim())));
			Root = doc.getDocumentElement();
			cursor = Root;
			sFileName = sXmlStr;
			cacheCursor.clear();
		}
		catch(Exception ex)
	    {
			ErrMsg = "Input XML String Err:" + ex.toString();
			return false;
	    }
		return true;
	}
	
	public boolean bGetXML(InputStream in)
	{
		try
		{
			DocumentBuilderFactory dbf = newSafeFactory();
			DocumentBuilder DB = dbf.newDocumentBuilder();
			doc = DB.parse(in);
			Root = doc.getDocumentElement();
			cursor = Root;
			cacheCursor.clear();
			// The stream is closed only after a successful parse; on failure it is not closed
			// here.
			in.close();
		}
		catch(Exception ex)
	    {
			ErrMsg = "Input XML String Err:" + ex.toString();
			return false;
	    }
		return true;
	}
	
	public boolean bGetXMLFile(String FileName)
	{
		try
		{
			DocumentBuilderFactory dbf = newSafeFactory();
			DocumentBuilder DB = dbf.newDocumentBuilder();
			doc = DB.parse(new File(FileName));
			Root = doc.getDocumentElement();
			cursor = Root;
			sFileName = FileName;
			cacheCursor.clear();
		}
		catch(Exception ex)
	    {
			ErrMsg = "Open File Err:" + ex.toString();
			return false;
	    }
		return true;
	}
	
	public boolean bGetXMLFile(File file)
	{
		try
		{
			DocumentBuilderFactory dbf = newSafeFactory();
			DocumentBuilder DB = dbf.newDocumentBuilder();
			doc = DB.parse(file);
			Root = doc.getDocumentElement();
			cursor = Root;
			sFileName = file.getName();
			cacheCursor.clear();
		}
		catch(Exception ex)
	    {
			ErrMsg = "Open File Err:" + ex.toString();
			return false;
	    }
		return true;
	}
	
	/**
	 * Appends node and its subtree to sbXml, indenting each nested element by three more spaces
	 * than its parent. For <a><b>1</b></a> it writes "<a>", a line break, "   <b>1</b>", a line
	 * break and "</a>" followed by a line break. A text child that is the only child stays inline.
	 */
	private void GetXmlTree(Node node,int iBlankNum)
	{
		try
		{
			if(node==null)
			{
				return;
			}
			else
			{
				// Non-element nodes reached here are appended as their raw, unescaped value.
				if(node.getNodeType()!= Node.ELEMENT_NODE)
				{
					sbXml.append(node.getNodeValue());
					return;
				}
				for(int j=0;j<iBlankNum;j++)
				{
					sbXml.append(" ");
				}
				sbXml.append("<"+node.getNodeName());
				NamedNodeMap attrs = node.getAttributes();
				for(int j=0;j<attrs.getLength();j++)
				{
					sbXml.append(" "+attrs.item(j).getNodeName()+"=\""+escape(attrs.item(j).getNodeValue())+"\"");
				}
				sbXml.append(">");
				NodeList children = node.getChildNodes();
				boolean bAddBlank = false;
				if(children != null)
				{
					int len = children.getLength();
					for(int i = 0 ; i < len ; i++)
					{
						// Leaf non-element children (text, CDATA) are written in place;
						// whitespace-only text is dropped so the indentation added here is not
						// doubled.
						if(children.item(i).getFirstChild() == null&&children.item(i).getNodeType()!= Node.ELEMENT_NODE) 
						{
							if(children.item(i).getNodeValue() != null &&children.item(i).getNodeValue().trim().length() > 0)
							{
								if(children.item(i).getNodeType() == Node.CDATA_SECTION_NODE||!(children.item(i).getNodeValue().trim().equals("\r\n")||children.item(i).getNodeValue().trim().equals("\n")||children.item(i).getNodeValue().trim().equals("\r")))
								{
									// With several children, each text piece goes on its own line,
									// indented one level deeper than the element.
									if(len > 1)
									{
										if(!bAddBlank)
										{
											sbXml.append("\r\n");
											bAddBlank = true;
										}
										for(int j=0;j<iBlankNum+3;j++)
										{
											sbXml.append(" ");
										}
									}
									
									if(children.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
									{
										sbXml.append("<![CDATA[");
									}
									
									if(children.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
									{
										// CDATA content is written verbatim, since the section
										// markers already protect it; plain text goes through
										// escape.
										sbXml.append(((CDATASection)children.item(i)).getData()); 
									}
									else
									{
										sbXml.append(escape(children.item(i).getNodeValue())); 
									}
									
									if(children.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
									{
										sbXml.append("]]>");
									}
									
									if(len > 1)
									{
										sbXml.append("\r\n");
									}
								}
							}
						}
						else
						{
							// Any element child moves the closing tag onto its own indented line,
							// which the bAddBlank check below relies on.
							if(!bAddBlank)
							{
								 bAddBlank = true;
								 sbXml.append("\r\n");
							}
							GetXmlTree(children.item(i),iBlankNum+3);
						}
					}
				}
				if(bAddBlank)
				{
					for(int j=0;j<iBlankNum;j++)
					{
						sbXml.append(" ");
					}
				}
				sbXml.append("</"+node.getNodeName()+">"+"\r\n");
				return;
			}
		}
		catch (Exception ex)
		{
			ErrMsg = "Creat Xml Tree Err:" + ex.toString();
		}
	}
	
	public boolean bWriteFile(String FileName)
	{
		try
		{
			// ErrMsg is cleared so the check after GetXmlTree sees only errors from this write.
			ErrMsg = "";
			if(FileName == null)
			{
				throw new Exception("FileName is null!");
			}
			file = new File(FileName);
			out = new DataOutputStream(new FileOutputStream(file));
			sbXml = new StringBuffer();
			// The declared encoding must match the charset used by getBytes below, otherwise
			// readers would decode the bytes wrongly.
			sbXml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>"+"\r\n");
			GetXmlTree(Root,0);
			if(ErrMsg.length() > 0)
			{
				CloseFile();
				return false;	
			}
			String ss = new String(sbXml);
			byte[] aByte = ss.getBytes("GB2312");
			out.write(aByte,0,aByte.length);
			CloseFile();
		}
		catch(Exception ex)
	    {
			ErrMsg = "Write XML File Err:" + ex.toString();
			CloseFile();
			return false;
	    }
		return true;
	}
	
	public String GetXmlStr()
	{
		return getXmlStr(Root);
	}
	
	/**
	 * The given element is serialized without an XML declaration; errors only show up in ErrMsg,
	 * which is not cleared first.
	 */
	public String getXmlStr(Element cursor)
	{
		sbXml = new StringBuffer();
		GetXmlTree(cursor,0);
		return new String(sbXml);
	}
	
	/**
	 * iNum is a zero-based index among all descendants of the cursor with that tag, in document
	 * order. A missing or childless element gives "" with ErrMsg set.
	 */
	public String sGetValueByName(String Name,int iNum)
	{
		try
		{
			NodeList NL = cursor.getElementsByTagName(Name);
			if(NL == null||NL.getLength() <= 0||NL.item(iNum) == null)
			{
				throw new Exception("Not Get Value!"); 
			}
			Node node = NL.item(iNum);
			NodeList children = node.getChildNodes();
			if(children == null||children.getLength() <= 0)
			{
				throw new Exception("Not Get Value!"); 
			}
			return filtStr(children);
		}
		catch(Exception ex)
		{
			ErrMsg = "Ge Value Err:" + ex.toString();
			return "";
		}
	}
	
	public boolean setValueByName(String Name,int iNum,String Value)
	{
		try
		{
			NodeList NL = cursor.getElementsByTagName(Name);
			if(NL == null||NL.getLength() <= 0||NL.item(iNum) == null)
			{
				return false; 
			}
			Node node = NL.item(iNum);
			if(node == null)
			{
				return false;
			}
			// setTextContent replaces all children of the element, including nested elements, with
			// one text node.
			node.setTextContent(Value);
			return true;
		}
		catch(Exception ex)
		{
			ErrMsg = "Ge Value Err:" + ex.toString();
			return false;
		}
	}
	
	public String sGetValueByName(String Name)
	{
		try
		{
			return sGetValueByName(Name,0);
		}
		catch(Exception ex)
		{
			ErrMsg = "Get Value Err:" + ex.toString();
			return "";
		}
	}
	
	/**
	 * Counts every descendant of the cursor with the tag, not only direct children; null, empty or
	 * failing input gives 0.
	 */
	public int GetNameNum(String sName)
	{
		try
		{
			if(sName == null)
			{
				return 0;
			}
			if(sName.length() <= 0)
			{
				return 0;
			}
			NodeList NL = cursor.getElementsByTagName(sName);
			if(NL == null||NL.getLength() <= 0)
			{
				return 0;
			}
			int num = NL.getLength();
			return num;
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * Depth-first, document-order search below node (node itself is not tested) for the first
	 * descendant whose name matches ignoring case.
	 */
	private Node getNode(Node node,String Name)
	{
		try
		{
			Node Result = null;
			NodeList children = node.getChildNodes();
        	if(children == null||children.getLength() == 0)
	        {
	        	return null;
	    	}
	        for(int i = 0 ; i < children.getLength() ; i++)
	        {
	        	if(children.item(i).getNodeName().equalsIgnoreCase(Name))
	            {
	        		return children.item(i);
	            }
	        	Result = getNode(children.item(i),Name);
	    		if(Result != null)
	    		{
	    			return Result;
	    		}
	        }
	        return null;
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * Tries each BeginName element under the cursor in order and reads the first Name descendant
	 * found in any of them.
	 */
	public String sGetValueByName(String BeginName,String Name)
	{
		try
		{
			NodeList NL = cursor.getElementsByTagName(BeginName);
			if(NL == null||NL.getLength() <= 0)
			{
				throw new Exception("Not Get Value!"); 
			}
			int iKp = 0;
			Node node = null;
			// The loop stops at the first element that contains a match or after the last
			// BeginName element.
			while(node == null)
			{
				node = getNode(NL.item(iKp),Name);
				iKp++;
				if(iKp == NL.getLength())
				{
					break;
				}
			}
			NodeList children = null;
			if(node != null)
			{
				children = node.getChildNodes();
			}
		    if(children == null||children.getLength() <= 0)
		    {
		    	throw new Exception("Not Get Value!"); 
		    }
			return filtStr(children);
		}
		catch(Exception ex)
		{
			ErrMsg = "Get Value Err:" + ex.toString();
			return "";
		}
	}
	
	/**
	 * Uses the same search as the two-name getter, then replaces the found node's whole content
	 * with Value.
	 */
	public boolean setValueByName(String BeginName,String Name,String Value)
	{
		try
		{
			NodeList NL = cursor.getElementsByTagName(BeginName);
			if(NL == null||NL.getLength() <= 0)
			{
				return false; 
			}
			int iKp = 0;
			Node node = null;
			while(node == null)
			{
				node = getNode(NL.item(iKp),Name);
				iKp++;
				if(iKp == NL.getLength())
				{
					break;
				}
			}
			if(node != null)
			{
				node.setTextContent(Value);
				return true;
			}
		    return false;
		}
		catch(Exception ex)
		{
			ErrMsg = "Get Value Err:" + ex.toString();
			return false;
		}
	}
	
	/**
	 * Moves the cursor from Root along sPo, taking the first match for every segment but the last
	 * and match iPo for the last. For "a|b" with iPo 2 it takes the first "a" under Root, then the
	 * third "b" under it.
	 */
	public void setCursor(String sPo,int iPo)
	{
		try
		{
			Element cursor = null;
			// A cache hit skips the path walk entirely.
			cursor = (Element)cacheCursor.get(sPo+"=="+iPo);
			if(cursor != null)
			{
				this.cursor = cursor;
				return;
			}
			cursor = Root;
			
			String[] aPo = StringUtil.split(sPo,"|","");
			for(int i = 0; i < aPo.length; i++)
			{
				NodeList NL = cursor.getElementsByTagName(aPo[i]);
				int num = NL.getLength();
				if(NL == null||num <= 0)
				{
					cursor = null;
					break; 
				}
				// On the last segment every match is cached, so later calls with the same path and
				// any other index are answered from the cache.
				if(i>=aPo.length-1)
				{
					cursor = (Element)NL.item(iPo);
					for(int j=0;j<num;j++)
					{
						cacheCursor.put(sPo+"=="+j,NL.item(j));
					}
				}
				else
				{
					cursor = (Element)NL.item(0);	
				}
			}
			// If a segment has no match or iPo is past the end, the cursor stays where it was.
			if(cursor != null)
			{
				this.cursor = cursor;
			}
		}
		catch(Exception ex)
		{
			cursor = Root;
		}
	}
	
	/**
	 * Same walk as setCursor, but it starts from the current cursor instead of Root and neither
	 * reads nor fills the cache.
	 */
	public void setCursorInNow(String sPo,int iPo)
	{
		try
		{
			Element cursor = this.cursor;
			String[] aPo = StringUtil.split(sPo,"|","");
			for(int i = 0; i < aPo.length; i++)
			{
				NodeList NL = cursor.getElementsByTagName(aPo[i]);
				if(NL == null||NL.getLength() <= 0)
				{
					cursor = null;
					break; 
				}
				if(i<aPo.length-1)
				{
					cursor = (Element)NL.item(0);
				}
				else
				{
					cursor = (Element)NL.item(iPo);	
				}
			}
			if(cursor != null)
			{
				this.cursor = cursor;
			}
		}
		catch(Exception ex)
		{
			cursor = Root;
		}
	}
	
	public void resetCursor()
	{
		cursor = Root;
	}
	
	public Element getCursor()
	{
		return cursor;
	}
	
}
