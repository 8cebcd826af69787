/*
 * Plain holder for one article of a column; XListAdapter reads its title and read status directly
 * from these fields.
 */
package cn.calvarex.party.newpartybuilding.bean;

/**
 * 栏目文章
 */
public class IndexImage {
    public int nId;
    public String vcType;//栏目
    public String vcTitle;
    public String vcDescribe;
    public String vcPath;//图片
    public String url;
    public int nShared;
    public int nStatus;//阅读状态，1 已读
}
