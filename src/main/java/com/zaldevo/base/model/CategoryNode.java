/*
 * Holds one category entry: identifiers, texts, icon and link strings, a position, enabled and
 * selected flags, a count, and an optional parent.
 */
package com.zaldevo.base.model;

/**
 * 分类目录节点信息的Model类
 */
public class CategoryNode {
    private String id;//id
    private String code;//标识符
    private String name;//名称
    private String title;//标题
    private String icon;//图标
    private String link;//链接地址
    /**
     * Only the upward link is stored and there is no child list, so a tree can only be walked from
     * a node toward a root whose parent is null.
     */
    private CategoryNode parent;//父节点
    private int position;//位置
    /**
     * enabled and selected start false, and position and count start at 0, until they are set.
     */
    private boolean enabled;//是否可用
    private boolean selected;//是否被选中
    private int count;//数量

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Accepts any node or null without checks, so callers must keep getParent chains free of
     * cycles.
     */
    public void setParent(CategoryNode parent) {
        this.parent = parent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CategoryNode getParent() {
        return parent;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
