/*
 * Wraps a GitLab v3 REST API in static helpers that list and create users, groups and projects,
 * add members to groups and projects, and read repository files. Reads build a query string that
 * carries the private token and fetch it with Guava Resources. Writes send form parameters through
 * HttpRequestUtil.doPost. Responses are parsed with fastjson into the model objects, except file
 * metadata, which goes through a Jackson mapper. File access is a chain: getFileInfo fetches
 * metadata, getSourceUrl turns its commit id and path into a blob URL, and that URL is either
 * fetched at once or Base64-encoded so a caller can later pass it to getFileContent. Each method
 * that talks to the server catches its exceptions, logs them and returns null or an empty string
 * rather than throwing.
 */
package com.vallalia.gitlab.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Resources;
import com.vallalia.gitlab.model.AccessLevelEnum;
import com.vallalia.gitlab.model.GitlabFileInfo;
import com.vallalia.gitlab.model.GitlabGroup;
import com.vallalia.gitlab.model.GitlabProject;
import com.vallalia.gitlab.model.GitlabUser;
import com.vallalia.qfcmanager.permissionCheckUtil.HttpRequestUtil;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作gitlab工具类
 */
public class GitlabUtil {

    private static final Logger logger = LoggerFactory.getLogger(GitlabUtil.class);

    /**
     * Base prefix for every endpoint below, and the only prefix getFileContent will fetch from.
     * Paths are appended without a separator, so the trailing slash is required.
     */
    private static final String GitLab_API_URL = "http://code.example/api/v3/";

    /**
     * 获取Gitlab上所有的用户
     * @param gitlabToken
     * @param page
     * @param perPage
     * @return
     */
    public static List<GitlabUser> getGitlabUsers(String gitlabToken, int page, int perPage) {
        List<GitlabUser> gitlabUsers = Lists.newArrayList();
        // A blank token gives null, not an empty list. An empty body or any exception also gives
        // null, so callers must null-check rather than test for emptiness.
        if (StringUtils.isBlank(gitlabToken)) {
            return null;
        }
        try {
            // Paging values go to the server unchanged; for example page 2 with perPage 20 asks
            // for the second block of 20 users.
            String sourceURL = GitLab_API_URL + "users?private_token=" + gitlabToken.trim() + "&page=" + page +
                    "&per_page=" + perPage;
            // Resources.toString performs a GET and reads the whole body as UTF-8. An HTTP error
            // status surfaces as an IOException, which the catch below turns into null.
            String jsonString = Resources.toString(new URL(sourceURL), Charsets.UTF_8);
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            // The body must be a JSON array of objects. A non-object element fails the cast, and
            // the whole call then returns null instead of a partial list.
            JSONArray array = JSONObject.parseArray(jsonString);
            JSONObject jsonObject;
            for (Object object : array) {
                jsonObject = (JSONObject)object;
                GitlabUser gitlabUser = new GitlabUser();
                // getIntValue yields 0 when "id" is absent, so an entry without an id shows up as
                // user 0.
                gitlabUser.setId(jsonObject.getIntValue("id"));
                gitlabUser.setName(jsonObject.getString("name"));
                gitlabUser.setState(jsonObject.getString("state"));
                gitlabUser.setUsername(jsonObject.getString("username"));
                gitlabUsers.add(gitlabUser);
            }
            return gitlabUsers;
        } catch (Exception e) {
            logger.error("获取users异常", e);
        }
        return null;
    }

    /**
     * 向Gitlab添加用户
     * @param gitlabToken
     * @param email
     * @param password
     * @param username
     * @param name
     * @return
     */
    public static GitlabUser addGitlabUser(String gitlabToken, String email, String password, String username, String name) {
        // Blank checks come before validateEmail in the same short-circuit chain, so a null email
        // never reaches the regex matcher, which would throw on null.
        if (StringUtils.isBlank(email) || StringUtils.isBlank(gitlabToken) || !validateEmail(email)) {
            logger.error("添加用户参数校验失败");
            return null;
        }
        if (StringUtils.isBlank(password) || StringUtils.isBlank(username) || StringUtils.isBlank(name)) {
            logger.error("添加用户参数校验失败");
            return null;
        }
        try {
            // Every field, the token included, travels as a form parameter. Each value is trimmed,
            // so leading or trailing spaces in the password are not sent.
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("email", email.trim());
            params.put("password", password.trim());
            params.put("username", username.trim());
            params.put("name", name.trim());
            String sourceURL = GitLab_API_URL + "users";
            String jsonString = HttpRequestUtil.doPost(sourceURL, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            // The reply is read as a single JSON object. If it carries no "id", the returned user
            // has id 0, which callers can test for.
            JSONObject jsonObject = (JSONObject)JSONObject.parse(jsonString);
            GitlabUser gitlabUser = new GitlabUser();
            gitlabUser.setId(jsonObject.getIntValue("id"));
            gitlabUser.setName(jsonObject.getString("name"));
            gitlabUser.setState(jsonObject.getString("state"));
            gitlabUser.setUsername(jsonObject.getString("username"));
            return gitlabUser;
        } catch (Exception e) {
            logger.error("添加用户异常", e);
        }
        return null;
    }

    /**
     *  List gitlab Groups,获取所有的组信息
     * @param gitlabToken
     * @return
     */
    public static List<GitlabGroup> getAllGroups(String gitlabToken) {
        if (StringUtils.isBlank(gitlabToken)) {
            return null;
        }
        try {
            // No paging parameters are sent, so the result is whatever a single default request to
            // the groups endpoint returns.
            String url = GitLab_API_URL + "groups?private_token=" + gitlabToken.trim();
            String jsonString = Resources.toString(new URL(url), Charsets.UTF_8);
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            List<GitlabGroup> gitlabGroups = Lists.newArrayList();
            JSONArray array = JSONObject.parseArray(jsonString);
            JSONObject jsonObject;
            for (Object object : array) {
                jsonObject = (JSONObject)object;
                GitlabGroup gitlabGroup = new GitlabGroup();
                gitlabGroup.setId(jsonObject.getIntValue("id"));
                gitlabGroup.setName(jsonObject.getString("name"));
                gitlabGroup.setPath(jsonObject.getString("path"));
                gitlabGroups.add(gitlabGroup);
            }
            return gitlabGroups;
        } catch (Exception e) {
            logger.error("gitlab获取组信息异常", e);
        }
        return null;
    }

    /**
     * Create gitlab Groups,添加新的组
     * @param gitlabToken
     * @param groupName
     * @param groupPath
     * @return
     */
    public static GitlabGroup addGitlabGroup(String gitlabToken, String groupName, String groupPath) {
        if (StringUtils.isBlank(gitlabToken) || StringUtils.isBlank(groupName) || StringUtils.isBlank(groupPath)) {
            return null;
        }
        try {
            // Only the token is trimmed here; the group name and path are sent exactly as given.
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("name", groupName);
            params.put("path", groupPath);
            String url = GitLab_API_URL + "groups";
            String jsonString = HttpRequestUtil.doPost(url, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            JSONObject jsonObject = (JSONObject)JSONObject.parse(jsonString);
            GitlabGroup gitlabGroup = new GitlabGroup();
            gitlabGroup.setId(jsonObject.getIntValue("id"));
            gitlabGroup.setName(jsonObject.getString("name"));
            gitlabGroup.setPath(jsonObject.getString("path"));
            return gitlabGroup;
        } catch (Exception e) {
            logger.error("gitlab添加组异常", e);
        }
        return null;
    }

    /**
     * add group member，添加组人员
     * @param gitlabToken
     * @param groupId
     * @param userId
     * @param accessLevel
     * @return
     */
    public static String addGroupMember(String gitlabToken, int groupId, int userId, int accessLevel) {
        // The access level is accepted only when AccessLevelEnum maps the code to a non-blank
        // name. Any other code, or a non-positive id, returns null without any request being made.
        if (StringUtils.isBlank(gitlabToken) || groupId <= 0 || userId <= 0
            || StringUtils.isBlank(AccessLevelEnum.getNameByCode(accessLevel))) {
            return null;
        }
        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("user_id", Integer.toString(userId));// 用户的id
            // The group id goes both in the URL path and in the form fields.
            params.put("id", Integer.toString(groupId));// group的id
            params.put("access_level", Integer.toString(accessLevel)); // 用户权限
            String url = GitLab_API_URL + "groups/" + groupId + "/members";
            String jsonString = HttpRequestUtil.doPost(url, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            JSONObject jsonObject = (JSONObject)JSONObject.parse(jsonString);
            // Only the new member's username is returned from the reply. It is null if the reply
            // has no such key.
            return jsonObject.getString("username");
        } catch (Exception e) {
            logger.error("gitlab 给组添加用户异常", e);
        }
        return null;
    }

    /**
     * 给组中添加project
     * @param gitlabToken
     * @param groupId
     * @param projectId
     * @return
     */
    public static String addGroupProject(String gitlabToken, int groupId, int projectId) {
        if (StringUtils.isBlank(gitlabToken) || groupId <= 0 || projectId <= 0) {
            return null;
        }
        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("project_id", Integer.toString(projectId));// project的id
            params.put("id", Integer.toString(groupId));// group的id
            // Both ids sit in the path; for example groupId 3 and projectId 17 post to
            // groups/3/projects/17. The raw response body is returned unparsed.
            String url = GitLab_API_URL + "groups/" + groupId + "/projects/" + Integer.toString(projectId);
            String jsonString = HttpRequestUtil.doPost(url, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            return jsonString;
        } catch (Exception e) {
            logger.error("gitlab 给组添加用户异常", e);
        }
        return null;
    }

    /**
     * List All projects，拉取gitlab上所有的project信息
     * @param gitlabToken
     * @param page
     * @param perPage
     * @return
     */
    public static List<GitlabProject> getAllProject(String gitlabToken, int page, int perPage) {
        if (StringUtils.isBlank(gitlabToken)) {
            return null;
        }
        try {
            // Same paging scheme as getGitlabUsers, but against the projects/all endpoint.
            String url = GitLab_API_URL + "projects/all?private_token=" + gitlabToken.trim() + "&page=" + page +
                    "&per_page=" + perPage;
            String jsonString = Resources.toString(new URL(url), Charsets.UTF_8);
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            List<GitlabProject> gitlabProjects = Lists.newArrayList();
            JSONArray array = JSONObject.parseArray(jsonString);
            JSONObject jsonObject;
            for (Object object : array) {
                jsonObject = (JSONObject)object;
                GitlabProject gitlabProject = new GitlabProject();
                gitlabProject.setId(jsonObject.getIntValue("id"));
                // The creation time is kept as the raw string from the response, not parsed into a
                // date.
                gitlabProject.setCreateTime(jsonObject.getString("created_at"));
                gitlabProject.setDescription(jsonObject.getString("description"));
                gitlabProject.setHttpRepoUrl(jsonObject.getString("http_url_to_repo"));
                gitlabProject.setName(jsonObject.getString("name"));
                gitlabProject.setPath(jsonObject.getString("path"));
                gitlabProjects.add(gitlabProject);
            }
            return gitlabProjects;
        } catch (Exception e) {
            logger.error("获取全部工程信息异常", e);
        }
        return null;
    }

    /**
     * Create project，添加新的Project
     * @param gitlabToken
     * @param projectName
     * @return
     */
    public static GitlabProject addProject(String gitlabToken, String projectName) {
        // Creates a project under whichever account the token belongs to. The overload below
        // targets a given user id instead.
        if (StringUtils.isBlank(gitlabToken) || StringUtils.isBlank(projectName)) {
            return null;
        }
        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("name", projectName.trim());
            String url = GitLab_API_URL + "projects";
            String jsonString = HttpRequestUtil.doPost(url, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            JSONObject jsonObject = (JSONObject)JSONObject.parse(jsonString);
            GitlabProject gitlabProject = new GitlabProject();
            gitlabProject.setId(jsonObject.getIntValue("id"));
            gitlabProject.setCreateTime(jsonObject.getString("created_at"));
            gitlabProject.setDescription(jsonObject.getString("description"));
            gitlabProject.setHttpRepoUrl(jsonObject.getString("http_url_to_repo"));
            gitlabProject.setName(jsonObject.getString("name"));
            gitlabProject.setPath(jsonObject.getString("path"));
            return gitlabProject;
        } catch (Exception e) {
            logger.error("gitlab添加工程异常", e);
        }
        return null;
    }

    /**
     * 为指定用户创建Project
     * @param gitlabToken
     * @param qunarUserId
     * @param projectName
     * @return
     */
    public static GitlabProject addProject(String gitlabToken, int qunarUserId, String projectName) {
        if (StringUtils.isBlank(gitlabToken) || StringUtils.isBlank(projectName)) {
            return null;
        }
        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("name", projectName.trim());
            params.put("user_id", Integer.toString(qunarUserId));
            // The user id appears in both the path and the form; for example id 42 posts to
            // projects/user/42.
            String url = GitLab_API_URL + "projects" +"/user/"+Integer.toString(qunarUserId);
            String jsonString = HttpRequestUtil.doPost(url, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            JSONObject jsonObject = (JSONObject)JSONObject.parse(jsonString);
            GitlabProject gitlabProject = new GitlabProject();
            gitlabProject.setId(jsonObject.getIntValue("id"));
            gitlabProject.setCreateTime(jsonObject.getString("created_at"));
            gitlabProject.setDescription(jsonObject.getString("description"));
            gitlabProject.setHttpRepoUrl(jsonObject.getString("http_url_to_repo"));
            gitlabProject.setName(jsonObject.getString("name"));
            gitlabProject.setPath(jsonObject.getString("path"));
            return gitlabProject;
        } catch (Exception e) {
            logger.error("gitlab添加工程异常", e);
        }
        return null;
    }

    /**
     * add project user,添加Project 用户
     * @param gitlabToken
     * @param projectId
     * @param userId
     * @param accessLevel
     * @return
     */
    public static String addProjectMember(String gitlabToken, int projectId, int userId, int accessLevel) {
        // Same guard as addGroupMember: non-positive ids or an access level unknown to
        // AccessLevelEnum return null with no request.
        if (StringUtils.isBlank(gitlabToken) || projectId <= 0 || userId <= 0
                || StringUtils.isBlank(AccessLevelEnum.getNameByCode(accessLevel))) {
            return null;
        }
        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("private_token", gitlabToken.trim());
            params.put("id", Integer.toString(projectId));
            params.put("user_id", Integer.toString(userId));
            params.put("access_level", Integer.toString(accessLevel));
            String url = GitLab_API_URL + "projects/" + Integer.toString(projectId) + "/members";
            String jsonString = HttpRequestUtil.doPost(url, params, "utf-8");
            if (StringUtils.isBlank(jsonString)) {
                return null;
            }
            // Unlike addGroupMember, the whole JSON reply is returned rather than one field of it.
            return jsonString;
        } catch (Exception e) {
            logger.error("gitlab添加工程用户", e);
        }
        return null;
    }

    /**
     * 获取gitlab上的源文件信息
     * @param groupName
     * @param projectName
     * @param gitlabToken
     * @param ref
     * @param filePath
     * @return
     */
    public static GitlabFileInfo getFileInfo(String groupName, String projectName, String gitlabToken, String ref,
                                             String filePath) {
        // All five inputs are required, and any blank one returns null. getSourceUrl relies on
        // this check before it trims groupName and projectName.
        if (StringUtils.isBlank(groupName) || StringUtils.isBlank(projectName) || StringUtils.isBlank(gitlabToken)
                || StringUtils.isBlank(ref) || StringUtils.isBlank(filePath)) {
            return null;
        }
        try {
            // Group and project are joined with "%2f", the URL-encoded slash, so the server sees
            // "group/project" as one project id segment. For example, team and app give
            // projects/team%2fapp/repository/files. filePath is appended without trimming or
            // encoding.
            String sourceURL = GitLab_API_URL + "projects/" + groupName.trim() + "%2f" + projectName.trim() +
                    "/repository/files?private_token=" + gitlabToken.trim() + "&ref=" + ref.trim() + "&file_path=" + filePath;
            String jsonString = Resources.toString(new URL(sourceURL), Charsets.UTF_8);
            if (StringUtils.isBlank(jsonString)) {
                logger.error("gitlab获取源文件信息为空");
                return null;
            }
            // Returns null if Jackson cannot map the body; mapper logs the body in that case.
            return mapper(GitlabFileInfo.class, jsonString);
        } catch (Exception e) {
            logger.error("gitlab获取源文件信息异常", e);
        }
        return null;
    }

    /**
     * 解码base64形式的URL并获取文件内容
     * @param gitlabToken
     * @param url
     * @return
     */
    public static String getFileContent(String gitlabToken, String url){
        // A blank input leaves url null, which skips the prefix check and yields "" below.
        // Otherwise the input is treated as a Base64 URL produced by getBase64EncodeSourceURL.
        url = StringUtils.isBlank(url) ? null : Base64Decode(url);
        // The decoded URL is fetched only if it starts with the API base. The log keeps only the
        // part before "?", which leaves out the private_token query value.
        if (!StringUtils.isBlank(url) && !url.startsWith(GitLab_API_URL)) {
            logger.error("获取文件内容地址不属于gitlab url:{}", StringUtils.substringBefore(url, "?"));
            return "";
        }
        try {
            // The body is returned as raw text, not parsed.
            return  StringUtils.isBlank(url) ?  "" : Resources.toString(new URL(url), Charsets.UTF_8);
        } catch (Exception e) {
            logger.error("获取文件内容异常 url:{}",StringUtils.substringBefore(url, "?"), e);
        }
        return "";
    }

    /**
     * 获取gitlab上文件的内容
     * @param groupName
     * @param projectName
     * @param gitlabToken
     * @param ref
     * @param filePath
     * @return
     */
    public static String getFileContentString(String groupName, String projectName, String gitlabToken, String ref,
                                              String filePath) {
        // getSourceUrl first makes a metadata request through getFileInfo, so each call here makes
        // two requests. Any failure in either one ends as "".
        String sourceURL = getSourceUrl(groupName, projectName, gitlabToken, ref, filePath);
        try {
            return  StringUtils.isBlank(sourceURL) ?  "" : Resources.toString(new URL(sourceURL), Charsets.UTF_8);
        } catch (Exception e) {
            logger.error("获取文件内容异常 url:{}",StringUtils.substringBefore(sourceURL, "?"), e);
        }
        return "";
    }

    /**
     * 获取Gitlab上文件的URL (base64加密)
     * @param groupName
     * @param projectName
     * @param gitlabToken
     * @param ref
     * @param filePath
     * @return
     */
    public static String getBase64EncodeSourceURL(String groupName, String projectName, String gitlabToken, String ref,
                                                  String filePath) {
        String sourceURL = getSourceUrl(groupName, projectName, gitlabToken, ref, filePath);
        // The encoded URL is meant to round-trip through getFileContent, which decodes it and
        // checks its prefix before fetching.
        return StringUtils.isBlank(sourceURL) ? null : Base64Encode(sourceURL);
    }

    /**
     * 参数传递解析参数的方式
     * @param gitlabFileInfo
     * @param groupName
     * @param projectName
     * @param gitlabToken
     * @return
     */
    public static String getBase64EncodeSourceURL(GitlabFileInfo gitlabFileInfo, String groupName, String projectName,
                                                  String gitlabToken) {
        // This overload skips the metadata request and builds the URL from metadata the caller
        // already has. groupName and projectName must be non-null because they are trimmed, and
        // the token is inserted without trimming.
        if (gitlabFileInfo == null) {
            return null;
        }
        return Base64Encode(GitLab_API_URL + "projects/" + groupName.trim() + "%2f" + projectName.trim() +
                "/repository/blobs/" + gitlabFileInfo.getCommit_id() + "?private_token=" + gitlabToken + "&filepath=" +
                gitlabFileInfo.getFile_path());
    }

    /**
     * 获取Gitlab上文件的URL
     * @param groupName
     * @param projectName
     * @param gitlabToken
     * @param ref
     * @param filePath
     * @return
     */
    private static String getSourceUrl(String groupName, String projectName, String gitlabToken, String ref,
                                       String filePath) {
        // getFileInfo does the blank-parameter checks, and any failure there reaches this method
        // as null.
        GitlabFileInfo gitlabFileInfo = getFileInfo(groupName, projectName, gitlabToken, ref, filePath);
        if (gitlabFileInfo == null) {
            return null;
        }
        // The blob URL is built from the metadata's commit id and file path, in the same shape as
        // the encoding overload above, so both produce URLs that getFileContent accepts.
        return GitLab_API_URL + "projects/" + groupName.trim() + "%2f" + projectName.trim() +
                "/repository/blobs/" + gitlabFileInfo.getCommit_id() + "?private_token=" + gitlabToken + "&filepath=" +
                gitlabFileInfo.getFile_path();
    }

    private static <T> T mapper(Class<T> clazz, String json) {
        // Field visibility ANY lets Jackson fill the target's fields directly, whatever their
        // access. Disabling FAIL_ON_UNKNOWN_PROPERTIES means extra keys in the GitLab reply are
        // skipped instead of aborting the parse. A new mapper is built on each call.
        ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            // The parse error itself is not logged, only the offending JSON. The caller receives
            // null.
            logger.error("解析gitlab 源文件异常 jsonString:{}",json);
        }
        return null;
    }

    private static String Base64Encode(String str) {
        // Single-argument encodeBase64 gives standard, unchunked Base64. Its output is pure ASCII,
        // so turning it into a UTF-8 string is lossless and Base64Decode reverses it exactly.
        byte[] bytes = Base64.encodeBase64(str.getBytes(Charsets.UTF_8));
        return new String(bytes, Charsets.UTF_8);
    }

    private static String Base64Decode(String str) {
        // commons-codec's decodeBase64 skips characters outside the Base64 alphabet instead of
        // throwing. Malformed input therefore yields a garbled string, which then fails the prefix
        // check in getFileContent.
        byte[] bytes = Base64.decodeBase64(str.getBytes(Charsets.UTF_8));
        return new String(bytes, Charsets.UTF_8);
    }
    
    /**
     * 邮箱合法性校验
     * @param email
     * @return
     */
    public static boolean validateEmail(String email) {
        Pattern regex = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher matcher = regex.matcher(email);

        return matcher.matches();
    }
}
