/*
 * Caches the sys_dict table in memory and answers dictionary lookups from that cache. The static
 * initializer creates one instance, and the inherited constructor registers it with ConfigManager
 * and runs the first load. Later reloads go through loadConfig. loadDict builds two new tables,
 * one keyed by group and entry and one keyed by group that holds the group's entries in query
 * order. It swaps them into the static fields only when the query succeeds, and every static
 * getter reads whichever tables are current at that moment.
 */
package com.renverix.config;

import com.renverix.db.DBUtil;
import com.renverix.util.Result;
import com.renverix.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 常用字典配置类
 */
public class ConfigCommon extends Config
{

    /**
     * 数据字典缓存--普通配置
     */
    private static Hashtable configHash = new Hashtable();

    /**
     * 数据字典缓存--数组配置
     */
    private static Hashtable configHashArray = new Hashtable();

    /**
     * 字典组前缀KEY
     */
    protected static final String group_key = "group_";
    
    /**
     * 字典类型前缀KEY
     */
    protected static final String dict_key = "dict_";
    
    /**
     * 字典差分字符串
     */
    protected static final String dict_split = "_";

    /**
     * Runs when the class is first initialized, so the cache is loaded before any static getter
     * reads it. If an instance is already registered, the base constructor returns without loading
     * again.
     */
    static
    {
        new ConfigCommon("数据字典配置");
    }

    protected ConfigCommon(String configName)
    {
        super(configName);
    }

    /**
     * 装载配置
     * @return
     */
    public boolean loadConfig()
    {
        return loadDict();
    }
    
    /**
     * 加载字典
     */
    private boolean loadDict()
    {
        // 装入新表，查询成功后再替换缓存，失败时保留原缓存
        Hashtable hashConfig = new Hashtable();
        Hashtable hashConfigArray = new Hashtable();
        // The sort by group_id is required: the loop closes a group whenever the next row's
        // group_id differs. Unsorted rows would split one group into several arrays, and each
        // later array would overwrite the earlier one under the same key.
        StringBuffer sbSql = new StringBuffer();
        sbSql.append(" select");
        sbSql.append("   group_id,group_name,");
        sbSql.append("   dict_id,dict_name,dict_value,dict_index,remark");
        sbSql.append(" from");
        sbSql.append("   sys_dict t");
        sbSql.append(" order by");
        sbSql.append("   group_id,dict_index asc");
        Result rs = DBUtil.executeSql(sbSql.toString());
        if(rs.iErrorCode == 0)
        {
            String[][] aaDict = rs.aaResult;
            if(aaDict != null)
            {
                Vector vGroup = new Vector();
                for(int i=0;i<aaDict.length;i++)
                {
                    // Columns follow the select list. For example, group_id "a" and dict_id "1"
                    // give the key group_a_dict_1. A duplicate pair overwrites the earlier entry
                    // here, but both entries stay in the group array.
                    String sKey = group_key+aaDict[i][0]+dict_split+dict_key+aaDict[i][2];
                    DictObj dict = new DictObj();
                    dict.setGroup_id(aaDict[i][0]);
                    dict.setGroup_name(aaDict[i][1]);
                    dict.setDict_id(aaDict[i][2]);
                    dict.setDict_name(aaDict[i][3]);
                    dict.setDict_value(aaDict[i][4]);
                    dict.setDict_index(aaDict[i][5]);
                    dict.setRemark(aaDict[i][6]);
                    
                    // 装载普通配置
                    hashConfig.put(sKey,dict);
                    
                    // 装载数组配置
                    vGroup.add(dict);
                    // A group ends at the last row or where the next row starts another group_id.
                    // Until then the entry stays buffered in vGroup.
                    if(i != aaDict.length-1)
                    {
                        if(dict.getGroup_id().equals(aaDict[i+1][0]))
                        {
                            continue;
                        }
                    }
                    // All buffered entries share one group_id, so the first one names the group.
                    // Clearing vGroup afterwards starts the next group empty.
                    String sGroupID = ((DictObj)vGroup.get(0)).getGroup_id();
                    DictObj[] aDictObj = new DictObj[vGroup.size()];
                    String sKeyArray = group_key+sGroupID;
                    for(int j=0;j<aDictObj.length;j++)
                    {
                        aDictObj[j] = (DictObj)vGroup.get(j);
                    }
                    // 装入数组配置
                    hashConfigArray.put(sKeyArray,aDictObj);
                    vGroup.clear();
                }
            }
            // Swapping whole references keeps readers from seeing half-filled tables. A successful
            // query with a null result leaves both caches empty.
            configHash = hashConfig;
            configHashArray = hashConfigArray;
        }
        // A failed query keeps the previous caches and returns false.
        return rs.iErrorCode == 0;
    }
    
    /**
     * 获取字典值
     * @param group_id
     * @param dict_id
     * @return
     */
    public static DictObj getDictObj(String group_id, String dict_id)
    {
        // Blank ids return null without a lookup, and the key must be built the same way as in
        // loadDict.
        if(StringUtil.isNull(group_id)||StringUtil.isNull(dict_id))
            return null;
        String sKey = group_key+group_id+dict_split+dict_key+dict_id;
        Object oDict = configHash.get(sKey);
        if(oDict == null)
            return null;
        return (DictObj)oDict;
    }

    /**
     * 获取字典值
     * @param group_id
     * @param dict_id
     * @return
     */
    public static String getDictValue(String group_id, String dict_id)
    {
        DictObj dictObj = getDictObj(group_id, dict_id);
        if(dictObj == null)
            return null;
        return dictObj.getDict_value();
    }

    /**
     * 获取字典名称
     * @param group_id
     * @param dict_id
     * @return
     */
    public static String getDictName(String group_id, String dict_id)
    {
        DictObj dictObj = getDictObj(group_id, dict_id);
        if(dictObj == null)
            return null;
        return dictObj.getDict_name();
    }

    /**
     * 获取字典索引
     * @param group_id
     * @param dict_id
     * @return
     */
    public static String getDictIndex(String group_id, String dict_id)
    {
        DictObj dictObj = getDictObj(group_id, dict_id);
        if(dictObj == null)
            return null;
        return dictObj.getDict_index();
    }

    /**
     * 获取字典数组
     * @param group_id
     * @return
     */
    public static DictObj[] getDictObj(String group_id)
    {
        if(StringUtil.isNull(group_id))
            return null;
        Object oDict = configHashArray.get(group_key+group_id);
        if(oDict == null)
            return null;
        return (DictObj[])oDict;
    }

    /**
     * 获取字典数组
     * @param group_id
     * @return
     */
    public static String[][] getDictValue(String group_id)
    {
        DictObj[] aDictObj = getDictObj(group_id);
        if(aDictObj == null)
            return null;
        // Each row is {dict_id, dict_name, dict_value}, in the order the query sorted the group.
        String[][] aaDict = new String[aDictObj.length][3];
        for(int i=0;i<aaDict.length;i++)
        {
            aaDict[i][0] = aDictObj[i].getDict_id();
            aaDict[i][1] = aDictObj[i].getDict_name();
            aaDict[i][2] = aDictObj[i].getDict_value();
        }
        return aaDict;
    }

    /**
     * 获取所有字典
     * @return
     */
    public static DictObj[] getDictObj()
    {
        // Gathers every cached entry in Hashtable order, not group order. An empty cache returns
        // null instead of an empty array.
        Enumeration en = configHash.elements();
        Vector vDict = new Vector();
        while(en.hasMoreElements())
        {
            vDict.add(en.nextElement());
        }
        if(vDict.size() == 0)
            return null;
        DictObj[] aDictObj = new DictObj[vDict.size()];
        for(int i=0;i<aDictObj.length;i++)
        {
            aDictObj[i] = (DictObj)vDict.get(i);
        }
        return aDictObj;
    }
}
