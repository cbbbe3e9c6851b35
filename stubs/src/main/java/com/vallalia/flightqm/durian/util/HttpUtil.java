package com.vallalia.flightqm.durian.util;

import com.google.common.io.CharStreams;
import com.vallalia.flightqm.durian.entity.HttpRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the durian HTTP helper: a real GET of the request's URL with its params as query
 * string. A status of 400 or above throws IOException.
 */
public class HttpUtil {
    private static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String doGet(HttpRequest request) throws IOException {
        StringBuilder url = new StringBuilder(request.getUrl());
        if (request.getParams() != null) {
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        if (request.isPrintURL()) {
            logger.info("doGet url:{}", url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setConnectTimeout((int) request.getConnectTimeOut());
        conn.setReadTimeout((int) request.getSocketTimeOut());
        Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
        try {
            return CharStreams.toString(reader);
        } finally {
            reader.close();
        }
    }

    /**
     * GETs as doGet does and binds the JSON body to clazz, ignoring properties it lacks.
     */
    public static <T> T doGet(HttpRequest request, Class<T> clazz) throws IOException {
        return mapper.readValue(doGet(request), clazz);
    }
}
