/*
 * Plain data holder for one GitLab project's numeric id, creation time, description, HTTP
 * repository URL, name and path, each set and read through matching accessors with no checks
 * between fields.
 */
package com.vallalia.gitlab.model;

public class GitlabProject {
    private int id;
    /**
     * Kept as text exactly as given; nothing here parses or checks its format.
     */
    private String createTime;
    private String description;
    /**
     * Stored as given; nothing here builds, checks or normalises the URL.
     */
    private String httpRepoUrl;
    private String name;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHttpRepoUrl() {
        return httpRepoUrl;
    }

    public void setHttpRepoUrl(String httpRepoUrl) {
        this.httpRepoUrl = httpRepoUrl;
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
        // Every field is printed, nulls as "null", so the text grows with a long description.
        return "GitlabProject{" +
                "id=" + id +
                ", createTime='" + createTime + '\'' +
                ", description='" + description + '\'' +
                ", httpRepoUrl='" + httpRepoUrl + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
