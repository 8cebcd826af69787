/*
 * One home-screen column: its label and a drawable resource id that is drawn above it.
 */
package cn.calvarex.party.newpartybuilding.bean;

/**
 * 首页栏目：名称和图标
 */
public class MainBean {
    public String name;
    public int icon;

    public MainBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
