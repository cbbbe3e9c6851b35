/*
 * Plain data holder for a GitLab group's numeric id, display name and path, filled and read
 * through matching accessors with no validation; toString prints all three for debugging.
 */
package com.vallalia.gitlab.model;

public class GitlabGroup {
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    private String name;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "GitlabGroup{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
