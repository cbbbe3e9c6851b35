/*
 * Immutable pair of a node path and its text data, both fixed by the constructor, with no setters;
 * toString quotes both values.
 */
package com.vallalia.qfwrapper.configTool;

/**
 * A znode's full path and its data as text.
 */
public class ZKNode {
    private String path;
    /**
     * May be null or empty as given; nothing checks it.
     */
    private String data;

    public ZKNode(String path, String data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ZKNode{" +
                "path='" + path + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
