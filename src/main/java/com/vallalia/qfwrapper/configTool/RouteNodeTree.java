/*
 * Groups a parent ZKNode with the list of its direct children, one level deep; both fields stay
 * null until set, and toString prints the nested node texts.
 */
package com.vallalia.qfwrapper.configTool;

import java.util.List;

/**
 * A config node and its direct children, each with its data.
 */
public class RouteNodeTree {
    private ZKNode parent;
    /**
     * Children are not nested further, so deeper nodes need a tree of their own.
     */
    private List<ZKNode> children;

    public ZKNode getParent() {
        return parent;
    }

    public void setParent(ZKNode parent) {
        this.parent = parent;
    }

    public List<ZKNode> getChildren() {
        return children;
    }

    public void setChildren(List<ZKNode> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "RouteNodeTree{" +
                "parent=" + parent +
                ", children=" + children +
                '}';
    }
}
