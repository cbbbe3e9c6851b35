package standin;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.io.ByteStreams;
import com.google.common.io.Resources;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in server for the outside services this library calls and that can't be had here: the
 * config service (/sysconf, /qcsysconf), GitLab API v3 (/api/v3), the permission service
 * (/manager), qproxy (/user/feedback) and wproxy (/wproxy). It listens on 127.0.0.1:18080 and
 * answers from the data files under standin/ on the classpath (stubs/data), keeping what callers
 * create in memory. Hosts the code names as constants reach it through the JVM proxy setting
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080; it routes on the path alone.
 */
public class StandInServer implements HttpHandler {

    public static final int PORT = 18080;

    private static HttpServer server;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, List<Map<String, Object>>> config;
    private final Map<String, Object> gitlab;
    private final Map<String, List<String>> permissions;
    private final Map<String, List<Map<String, Object>>> proxies;

    @SuppressWarnings("unchecked")
    StandInServer() throws IOException {
        config = read("config.json", Map.class);
        gitlab = read("gitlab.json", Map.class);
        permissions = read("permissions.json", Map.class);
        proxies = read("proxies.json", Map.class);
    }

    /**
     * Starts the server once per JVM. When the port is already taken, the stand-in started by the
     * README command is taken to be there.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", new StandInServer());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }

    private <T> T read(String name, Class<T> type) throws IOException {
        return mapper.readValue(Resources.getResource("standin/" + name), type);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(ByteStreams.toByteArray(exchange.getRequestBody()), Charsets.UTF_8)));
        }
        if (exchange.getRequestHeaders().containsKey("QProxy-Token")) {
            exchange.getResponseHeaders().add("QProxy-Router", "51");
        }
        Object[] reply;
        try {
            if (path.startsWith("/api/v3/")) {
                reply = gitlab(exchange.getRequestMethod(), path.substring("/api/v3/".length()), params);
            } else if (path.startsWith("/manager/")) {
                reply = permission(path, params, exchange.getRequestHeaders().getFirst("Cookie"));
            } else if (path.startsWith("/sysconf/") || path.startsWith("/qcsysconf/")) {
                reply = configService(path, params);
            } else if (path.equals("/user/feedback")) {
                reply = feedback(params, "QProxy-Token", "domain", "QProxy-Router", "requestURL", "requestTime");
            } else if (path.equals("/wproxy/feedback")) {
                reply = feedback(params, "requestId", "id", "domain", "startTime", "finishTime", "httpStatus", "isSearchFinish");
            } else if (path.equals("/wproxy/getProxy")) {
                reply = getProxy(params);
            } else {
                reply = error(404, "404 Not Found");
            }
        } catch (RuntimeException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        }
        byte[] body = reply[1] instanceof String ? ((String) reply[1]).getBytes(Charsets.UTF_8) : mapper.writeValueAsBytes(reply[1]);
        exchange.getResponseHeaders().add("Content-Type", reply[1] instanceof String ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders((Integer) reply[0], body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : Splitter.on('&').omitEmptyStrings().split(query)) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static Object[] reply(int status, Object body) {
        return new Object[]{status, body};
    }

    private static Object[] error(int status, String message) {
        return reply(status, Collections.singletonMap("message", message));
    }

    private static Map<String, Object> envelope(Object data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("ret", true);
        result.put("data", data);
        return result;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }

    private static int number(Object value) {
        return Integer.parseInt(String.valueOf(value));
    }

    // ---- config service: the rows whose id is above start, at most pageSize of them ----

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String start, String pageSize) {
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            if (number(row.get("id")) > number(start) && page.size() < number(pageSize)) {
                page.add(row);
            }
        }
        return page;
    }

    private Object[] configService(String path, Map<String, String> params) {
        if (path.equals("/sysconf/cachetime/getAdjustmentFactor")) {
            return reply(200, envelope(config.get("adjustmentFactors")));
        }
        if (path.equals("/qcsysconf/codeBaseAirLine/getOnePage")) {
            return reply(200, envelope(Collections.singletonMap("list",
                    page(config.get("codeBaseAirLines"), required(params, "start"), required(params, "pageSize")))));
        }
        if (path.equals("/qcsysconf/airLineDetail/getOnePage")) {
            return reply(200, envelope(Collections.singletonMap("list",
                    page(config.get("airLineDetails"), required(params, "start"), required(params, "pageSize")))));
        }
        if (path.equals("/qcsysconf/airLineDetail/getByAirLine")) {
            String airline = required(params, "airline");
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : config.get("airLineDetails")) {
                if (airline.equals(row.get("airLineCode"))) {
                    list.add(row);
                }
            }
            return reply(200, envelope(Collections.singletonMap("list", list)));
        }
        if (path.equals("/sysconf/airlineBlackList/getOnePage")) {
            return reply(200, envelope(page(config.get("airlineBlackList"), required(params, "start"), required(params, "pageSize"))));
        }
        if (path.equals("/qcsysconf/blackList/getByPage")) {
            return reply(200, envelope(page(config.get("airportBlackList"), required(params, "startId"), required(params, "pageSize"))));
        }
        if (path.equals("/qcsysconf/whiteAirport/searchByPage")) {
            return reply(200, envelope(page(config.get("whiteAirports"), required(params, "startId"), required(params, "pageSize"))));
        }
        return error(404, "404 Not Found");
    }

    // ---- GitLab API v3 ----

    private static final List<String> GITLAB_WORDS = Arrays.asList("users", "groups", "members", "projects", "all",
            "user", "repository", "files", "blobs");

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> gitlabList(String name) {
        return (List<Map<String, Object>>) gitlab.get(name);
    }

    private Map<String, Object> find(String list, Object id) {
        for (Map<String, Object> row : gitlabList(list)) {
            if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
                return row;
            }
        }
        throw new NotFound(list);
    }

    private synchronized Map<String, Object> add(String list, Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", gitlabList(list).size() + 1);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        gitlabList(list).add(row);
        return row;
    }

    private static List<Map<String, Object>> gitlabPage(List<Map<String, Object>> rows, Map<String, String> params) {
        int page = params.containsKey("page") ? number(params.get("page")) : 1;
        // per_page is not capped in this stub, unlike GitLab, which limits it to 100.
        int perPage = params.containsKey("per_page") ? number(params.get("per_page")) : 20;
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * perPage));
        return rows.subList(from, Math.min(rows.size(), from + perPage));
    }

    private static Map<String, Object> member(Map<String, Object> user, Map<String, String> params) {
        String level = required(params, "access_level");
        if (!Arrays.asList("10", "20", "30", "40", "50").contains(level)) {
            throw new IllegalArgumentException("access_level does not have a valid value");
        }
        // The member is built from the user and returned but never stored, unlike GitLab, which
        // records the membership.
        Map<String, Object> member = new LinkedHashMap<String, Object>(user);
        member.put("access_level", number(level));
        return member;
    }

    private Map<String, Object> project(String name, String namespace) {
        String projectPath = name.toLowerCase().replaceAll("[^a-z0-9_.-]", "-");
        return add("projects", "name", name, "path", projectPath, "description", null, "created_at",
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date()),
                "http_url_to_repo", "http://code.example/" + namespace + "/" + projectPath + ".git", "namespace", namespace);
    }

    private Object[] gitlab(String method, String path, Map<String, String> params) throws IOException {
        // The token is read only from query or form parameters here. GitLab also accepts it in a
        // PRIVATE-TOKEN header.
        if (!String.valueOf(gitlab.get("private_token")).equals(params.get("private_token"))) {
            return error(401, "401 Unauthorized");
        }
        List<String> s = new ArrayList<String>();
        StringBuilder route = new StringBuilder(method).append(' ');
        for (String segment : Splitter.on('/').omitEmptyStrings().split(path)) {
            s.add(URLDecoder.decode(segment, "UTF-8"));
            route.append(route.charAt(route.length() - 1) == ' ' ? "" : "/")
                    .append(GITLAB_WORDS.contains(segment) ? segment : "*");
        }
        try {
            return gitlab(route.toString(), s, params);
        } catch (NotFound e) {
            return error(404, "404 " + e.getMessage() + " Not Found");
        }
    }

    private Object[] gitlab(String route, List<String> s, Map<String, String> params) throws IOException {
        if (route.equals("GET users")) {
            return reply(200, gitlabPage(gitlabList("users"), params));
        } else if (route.equals("POST users")) {
            // Only username, name and email are required, and taken names are not refused. GitLab
            // also requires a password for a new user and rejects a username or email already in
            // use.
            return reply(201, add("users", "username", required(params, "username"), "name", required(params, "name"),
                    "email", required(params, "email"), "state", "active"));
        } else if (route.equals("GET groups")) {
            // Every group comes back at once in this stub, whereas GitLab paginates group lists as
            // it does users and projects.
            return reply(200, gitlabList("groups"));
        } else if (route.equals("POST groups")) {
            return reply(201, add("groups", "name", required(params, "name"), "path", required(params, "path")));
        } else if (route.equals("POST groups/*/members")) {
            find("groups", s.get(1));
            return reply(201, member(find("users", required(params, "user_id")), params));
        } else if (route.equals("POST groups/*/projects/*")) {
            Map<String, Object> group = find("groups", s.get(1));
            Map<String, Object> project = find("projects", s.get(3));
            project.put("namespace", group.get("path"));
            project.put("http_url_to_repo", "http://code.example/" + group.get("path") + "/" + project.get("path") + ".git");
            return reply(201, group);
        } else if (route.equals("GET projects/all")) {
            return reply(200, gitlabPage(gitlabList("projects"), params));
        } else if (route.equals("POST projects")) {
            return reply(201, project(required(params, "name"), "root"));
        } else if (route.equals("POST projects/user/*")) {
            Map<String, Object> user = find("users", s.get(2));
            return reply(201, project(required(params, "name"), String.valueOf(user.get("username"))));
        } else if (route.equals("POST projects/*/members")) {
            find("projects", s.get(1));
            return reply(201, member(find("users", required(params, "user_id")), params));
        } else if (route.equals("GET projects/*/repository/files")) {
            return repositoryFile(s.get(1), required(params, "ref"), required(params, "file_path"));
        } else if (route.equals("GET projects/*/repository/blobs/*")) {
            return blob(s.get(1), s.get(4), required(params, "filepath"));
        }
        return error(404, "404 Not Found");
    }

    private static String commitId(String project, String ref) {
        // This commit id is a SHA-1 of project and ref, so it is the same for every file on a ref
        // and does not change when content does. GitLab returns the id of an actual commit.
        return DigestUtils.sha1Hex(project + "@" + ref);
    }

    private static URL file(String project, String ref, String filePath) {
        URL url = StandInServer.class.getClassLoader().getResource("standin/gitlab-repos/" + project + "/" + ref + "/" + filePath);
        if (url == null || filePath.contains("..")) {
            throw new NotFound("File");
        }
        return url;
    }

    private Object[] repositoryFile(String project, String ref, String filePath) throws IOException {
        byte[] content = Resources.toByteArray(file(project, ref, filePath));
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("file_name", filePath.substring(filePath.lastIndexOf('/') + 1));
        info.put("file_path", filePath);
        info.put("size", content.length);
        info.put("encoding", "base64");
        info.put("content", Base64.encodeBase64String(content));
        info.put("ref", ref);
        info.put("commit_id", commitId(project, ref));
        return reply(200, info);
    }

    /**
     * Only ids made by commitId are matched. GitLab also takes a branch name in this position,
     * which this stub answers with 404.
     */
    private Object[] blob(String project, String sha, String filePath) throws IOException {
        URL repository = StandInServer.class.getClassLoader().getResource("standin/gitlab-repos/" + project);
        String[] refs = repository == null ? new String[0] : new File(URI.create(repository.toString())).list();
        for (String ref : refs) {
            if (commitId(project, ref).equals(sha)) {
                return reply(200, Resources.toString(file(project, ref, filePath), Charsets.UTF_8));
            }
        }
        return error(404, "404 Commit Not Found");
    }

    private static class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what);
        }
    }

    // ---- permission service ----

    private Object[] permission(String path, Map<String, String> params, String cookieHeader) {
        String user;
        if (path.equals("/manager/checkPermission")) {
            user = null;
            for (String cookie : Splitter.on(';').trimResults().omitEmptyStrings().split(String.valueOf(cookieHeader))) {
                if (cookie.startsWith("qfc_name=")) {
                    user = cookie.substring("qfc_name=".length());
                }
            }
        } else if (path.equals("/manager/sso/ssoLogin")) {
            return reply(200, String.valueOf(permissions.containsKey(required(params, "userName"))));
        } else if (path.equals("/manager/sso/ssoPermissionCheck")) {
            user = required(params, "userName");
        } else {
            return error(404, "404 Not Found");
        }
        List<String> keyWords = permissions.get(user);
        return reply(200, String.valueOf(keyWords != null && keyWords.contains(required(params, "keyWord"))));
    }

    // ---- qproxy and wproxy ----

    private Object[] feedback(Map<String, String> params, String... names) {
        for (String name : names) {
            required(params, name);
        }
        return reply(200, "ok");
    }

    private Object[] getProxy(Map<String, String> params) {
        List<Map<String, Object>> list = proxies.get(required(params, "domain"));
        if (list == null) {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("ret", false);
            result.put("msg", "no proxy for this domain");
            return reply(200, result);
        }
        return reply(200, envelope(list.subList(0, Math.min(list.size(), number(required(params, "count"))))));
    }
}
