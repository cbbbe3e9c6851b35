package com.vallalia.gitlab.model;

/**
 * The part of GitLab's repository file JSON that GitlabUtil reads, bound by field name.
 */
public class GitlabFileInfo {
    private String file_path;
    private String commit_id;

    public String getFile_path() {
        return file_path;
    }

    public String getCommit_id() {
        return commit_id;
    }

    @Override
    public String toString() {
        return "GitlabFileInfo{" +
                "file_path='" + file_path + '\'' +
                ", commit_id='" + commit_id + '\'' +
                '}';
    }
}
