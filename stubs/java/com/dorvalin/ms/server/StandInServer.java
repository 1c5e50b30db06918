package com.dorvalin.ms.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, which cannot be had: the calls of the app's services over HTTP
 * on this machine, with data in memory seeded from a JSON file (stubs/server-data.json by default,
 * another path through the system property stub.server.data). No SMS can be sent, so each code it
 * would send is printed and kept for codeFor(phone).
 */
public class StandInServer implements HttpHandler {

    private final Map<String, JSONArray> companies = new HashMap<>();
    private final Map<String, JSONArray> messages = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /**
     * The data file holds {"PHONE": {"companies": [...], "messages": [...]}, ...}.
     */
    public StandInServer() throws IOException {
        String path = System.getProperty("stub.server.data", "stubs/server-data.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
        for (String phone : data.keySet()) {
            JSONObject account = data.getJSONObject(phone);
            companies.put(phone, account.getJSONArray("companies"));
            messages.put(phone, account.getJSONArray("messages"));
        }
    }

    /**
     * Listens on the port of baseUrl, the app's server address.
     */
    public void start(String baseUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last code sent to the phone and not used yet, or null.
     */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String phone = form.get("phone");
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object reply;
        if (phone == null || phone.isEmpty()) {
            status = 400;
            reply = "手机号不能为空";
        } else if (path.equals("/login/sendCode")) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(phone, code);
            System.out.println("stand-in server: code for " + phone + " is " + code);
            reply = "验证码发送成功";
        } else if (!path.equals("/login/login") && !path.equals("/account/unBinding")) {
            reply = query(path, phone, form);
            if (reply == null) {
                status = 404;
                reply = "no such call: " + path;
            }
        } else if (form.get("code") == null || !form.get("code").equals(codes.get(phone))) {
            status = 400;
            reply = "验证码错误";
        } else {
            codes.remove(phone);
            if (path.equals("/account/unBinding")) {
                companies.remove(phone);
                reply = "解绑成功";
            } else {
                JSONObject token = new JSONObject();
                token.put("accessToken", UUID.randomUUID().toString());
                JSONObject user = new JSONObject();
                user.put("phone", phone);
                JSONObject info = new JSONObject();
                info.put("token", token);
                info.put("user", user);
                reply = info;
            }
        }
        byte[] body = (status == 200 ? JSON.toJSONString(reply) : reply.toString()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONArray query(String path, String phone, Map<String, String> form) {
        if (path.equals("/company/findCompanyByAccount")) {
            JSONArray list = companies.get(phone);
            return list == null ? new JSONArray() : list;
        }
        if (!path.equals("/sms/findMessageInstance")) {
            return null;
        }
        // Newest first as seeded; the page starts after the record lastId and holds size records.
        JSONArray page = new JSONArray();
        JSONArray list = messages.get(phone);
        String instId = form.get("instId");
        String lastId = form.get("lastId");
        int size = Integer.parseInt(form.getOrDefault("size", "10"));
        boolean started = lastId == null;
        for (int i = 0; list != null && i < list.size() && page.size() < size; i++) {
            JSONObject message = list.getJSONObject(i);
            if (started && (instId == null || instId.equals(message.getString("instId")))) {
                page.add(message);
            }
            started = started || message.getString("id").equals(lastId);
        }
        return page;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
