/*
 * Plain data holder for a GitLab user's numeric id, display name, account state and login
 * username, set and read through matching accessors with no validation.
 */
package com.vallalia.gitlab.model;

public class GitlabUser {
    private int id;
    private String name;
    /**
     * Free text as given; no set of allowed states is enforced here.
     */
    private String state;
    private String username;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints every field for debugging, nulls as "null".
        return "GitlabUser{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", state='" + state + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
