/*
 * Drives GitlabUtil's calls for users, groups, projects, memberships and file reads once
 * StandInServer is started, and checks both the returned models and how failures come back. Most
 * failing calls return null, while file reads that find nothing return an empty string. The names
 * helper turns each mixed result list into one comparable string per item, so membership checks
 * become plain list lookups.
 */
package com.vallalia.gitlab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;
import com.vallalia.gitlab.model.AccessLevelEnum;
import com.vallalia.gitlab.model.GitlabFileInfo;
import com.vallalia.gitlab.model.GitlabGroup;
import com.vallalia.gitlab.model.GitlabProject;
import com.vallalia.gitlab.model.GitlabUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/** GitlabUtil's fixed GitLab address reaches the stand-in through the test run's http.proxyHost. */
public class GitlabUtilTest {

    /**
     * This token is the one the served API accepts; aWrongTokenGivesNull depends on any other
     * token being refused.
     */
    static final String TOKEN = "stand-in-token";
    /**
     * Path inside the repository, used both for the API reads and to find the expected source
     * under the test resources.
     */
    static final String FILE = "src/Wrapper_gjdairox001.java";

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    /**
     * Maps users to their username and groups to their path, and treats anything else as a
     * project, taking its HTTP repo URL; an element of another type fails at the project cast.
     */
    static List<String> names(List<?> list) {
        List<String> names = new ArrayList<String>();
        for (Object o : list) {
            names.add(o instanceof GitlabUser ? ((GitlabUser) o).getUsername()
                    : o instanceof GitlabGroup ? ((GitlabGroup) o).getPath() : ((GitlabProject) o).getHttpRepoUrl());
        }
        return names;
    }

    @Test
    public void addedUsersAreListedAndBadEmailsRefused() {
        GitlabUser user = GitlabUtil.addGitlabUser(TOKEN, "wang.wu@code.example", "secret123", "wang.wu", "Wang Wu");
        assertEquals("wang.wu Wang Wu active", user.getUsername() + " " + user.getName() + " " + user.getState());
        assertTrue(names(GitlabUtil.getGitlabUsers(TOKEN, 1, 100)).contains("wang.wu"));
        // Page 2 with a page size of 1 yields exactly one user, which shows that the page and size
        // arguments reach the API.
        assertEquals("[zhang.san]", names(GitlabUtil.getGitlabUsers(TOKEN, 2, 1)).toString());
        // A blank email and an email that fails the format check both give null instead of a
        // created user.
        assertNull(GitlabUtil.addGitlabUser(TOKEN, " ", "secret123", "li.si", "Li Si"));
        assertNull(GitlabUtil.addGitlabUser(TOKEN, "li..si@@code", "secret123", "li.si", "Li Si"));
        assertTrue(GitlabUtil.validateEmail("li-si.2@mail.code.example"));
        // The check accepts dots, hyphens and digits and a subdomain, but rejects a domain that
        // has no dot-separated suffix.
        assertFalse(GitlabUtil.validateEmail("li.si@code"));
    }

    @Test
    public void groupsTakeMembersAndProjects() {
        GitlabGroup group = GitlabUtil.addGitlabGroup(TOKEN, "Crawlers", "crawlers");
        assertTrue(names(GitlabUtil.getAllGroups(TOKEN)).contains("crawlers"));
        // On success, addGroupMember returns the member's username. An access level of 35 or an
        // unknown user id gives null.
        assertEquals("zhang.san", GitlabUtil.addGroupMember(TOKEN, group.getId(), 2, AccessLevelEnum.DEVELOPER.getCode()));
        assertNull(GitlabUtil.addGroupMember(TOKEN, group.getId(), 2, 35));
        assertNull(GitlabUtil.addGroupMember(TOKEN, group.getId(), 999, 30));

        GitlabProject project = GitlabUtil.addProject(TOKEN, "gjdairca001");
        // addGroupProject returns the raw response text, so the check looks for the group's path
        // inside the JSON.
        assertTrue(GitlabUtil.addGroupProject(TOKEN, group.getId(), project.getId()).contains("\"path\":\"crawlers\""));
        // After the transfer, the project's repo URL sits under the group's namespace.
        assertTrue(names(GitlabUtil.getAllProject(TOKEN, 1, 100)).contains("http://code.example/crawlers/gjdairca001.git"));
    }

    @Test
    public void projectsAreCreatedForTheCallerOrAUserAndTakeMembers() {
        GitlabProject project = GitlabUtil.addProject(TOKEN, "gjdaircz001");
        // Without a user id, the project is created in the token owner's namespace; with a user
        // id, in that user's namespace.
        assertEquals("gjdaircz001 http://code.example/root/gjdaircz001.git", project.getPath() + " " + project.getHttpRepoUrl());
        GitlabProject own = GitlabUtil.addProject(TOKEN, 2, "gjdairmu001");
        assertEquals("http://code.example/zhang.san/gjdairmu001.git", own.getHttpRepoUrl());
        // addProjectMember returns raw JSON, and returns null for an unknown project id.
        // addProject with an unknown user id also returns null.
        assertTrue(GitlabUtil.addProjectMember(TOKEN, own.getId(), 1, 40).contains("\"access_level\":40"));
        assertNull(GitlabUtil.addProjectMember(TOKEN, 999, 1, 40));
        assertNull(GitlabUtil.addProject(TOKEN, 999, "gjdairzz001"));
        List<String> urls = names(GitlabUtil.getAllProject(TOKEN, 1, 100));
        assertTrue(urls.contains(project.getHttpRepoUrl()) && urls.contains(own.getHttpRepoUrl()));
    }

    @Test
    public void fileContentComesByPathAndByEncodedBlobUrl() throws Exception {
        String source = Resources.toString(Resources.getResource("standin/gitlab-repos/wrappers/gjdairox001/master/" + FILE), Charsets.UTF_8);
        GitlabFileInfo info = GitlabUtil.getFileInfo("wrappers", "gjdairox001", TOKEN, "master", FILE);
        assertEquals(FILE, info.getFile_path());
        // The commit id must be 40 lowercase hex characters.
        assertTrue(info.getCommit_id().matches("[0-9a-f]{40}"));
        assertEquals(source, GitlabUtil.getFileContentString("wrappers", "gjdairox001", TOKEN, "master", FILE));
        // getFileContent takes the Base64-encoded source URL. Both overloads of
        // getBase64EncodeSourceURL, by ref and path or from the fetched GitlabFileInfo, must lead
        // to the same text.
        assertEquals(source, GitlabUtil.getFileContent(TOKEN, GitlabUtil.getBase64EncodeSourceURL("wrappers", "gjdairox001", TOKEN, "master", FILE)));
        assertEquals(source, GitlabUtil.getFileContent(TOKEN, GitlabUtil.getBase64EncodeSourceURL(info, "wrappers", "gjdairox001", TOKEN)));

        // A missing file gives null metadata but an empty content string, and an encoded URL that
        // the API does not serve also reads as empty.
        assertNull(GitlabUtil.getFileInfo("wrappers", "gjdairox001", TOKEN, "master", "src/Missing.java"));
        assertEquals("", GitlabUtil.getFileContentString("wrappers", "gjdairox001", TOKEN, "master", "src/Missing.java"));
        assertEquals("", GitlabUtil.getFileContent(TOKEN, Base64.encodeBase64String("http://files.example/src/A.java".getBytes(Charsets.UTF_8))));
    }

    @Test
    public void aWrongTokenGivesNull() {
        // With a refused token, listing, creating and file lookups all return null instead of
        // throwing.
        assertNull(GitlabUtil.getGitlabUsers("wrong", 1, 10));
        assertNull(GitlabUtil.getAllGroups("wrong"));
        assertNull(GitlabUtil.addGitlabGroup("wrong", "Other", "other"));
        assertNull(GitlabUtil.getFileInfo("wrappers", "gjdairox001", "wrong", "master", FILE));
    }
}
