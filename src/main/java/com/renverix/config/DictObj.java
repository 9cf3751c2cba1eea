package com.renverix.config;

/**
 * One row of sys_dict. All fields are strings, including dict_index, so no numeric ordering
 * happens here; ordering comes from the query. ConfigCommon caches these objects and hands out the
 * same instances, so a setter called on one returned from a lookup changes the cached entry for
 * every later reader.
 */
public class DictObj
{
    
    /**
     * 字典组ID
     */
    private String group_id;
    
    /**
     * 字典组名称
     */
    private String group_name;
    
    /**
     * 字典类型ID
     */
    private String dict_id;
    
    /**
     * 字典类型名称
     */
    private String dict_name;
    
    /**
     * 字典类型值
     */
    private String dict_value;
    
    /**
     * 字典类型索引号
     */
    private String dict_index;
    
    /**
     * 字典备注
     */
    private String remark;

    /**
     * @return the dict_id
     */
    public String getDict_id()
    {
        return dict_id;
    }

    /**
     * @return the dict_index
     */
    public String getDict_index()
    {
        return dict_index;
    }

    /**
     * @return the dict_name
     */
    public String getDict_name()
    {
        return dict_name;
    }

    /**
     * @return the dict_value
     */
    public String getDict_value()
    {
        return dict_value;
    }

    /**
     * @return the group_id
     */
    public String getGroup_id()
    {
        return group_id;
    }

    /**
     * @return the group_name
     */
    public String getGroup_name()
    {
        return group_name;
    }

    /**
     * @return the remark
     */
    public String getRemark()
    {
        return remark;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * @param group_name the group_name to set
     */
    public void setGroup_name(String group_name)
    {
        this.group_name = group_name;
    }

    /**
     * @param group_id the group_id to set
     */
    public void setGroup_id(String group_id)
    {
        this.group_id = group_id;
    }

    /**
     * @param dict_value the dict_value to set
     */
    public void setDict_value(String dict_value)
    {
        this.dict_value = dict_value;
    }

    /**
     * @param dict_name the dict_name to set
     */
    public void setDict_name(String dict_name)
    {
        this.dict_name = dict_name;
    }

    /**
     * @param dict_index the dict_index to set
     */
    public void setDict_index(String dict_index)
    {
        this.dict_index = dict_index;
    }

    /**
     * @param dict_id the dict_id to set
     */
    public void setDict_id(String dict_id)
    {
        this.dict_id = dict_id;
    }
}
