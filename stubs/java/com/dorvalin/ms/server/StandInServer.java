/*
 * Serves the tests over local HTTP from JSON held in memory. Each request's form body is parsed,
 * and the path chooses a reply from the account of the form's phone. Sending a code makes a
 * six-digit number from 100000 to 999999, prints it and keeps it per phone until login or
 * unbinding uses it once. Messages are paged by size, instId and lastId. Unknown paths and wrong
 * codes get a 400 with a refusal text.
 */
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
 * Stand-in for the app's server, which cannot be had: the services' calls over HTTP on this
 * machine, with data in memory seeded from {"PHONE": {"companies": [...], "messages": [...]}} in
 * stubs/server-data.json (or the file of the system property stub.server.data). It sends no SMS:
 * each code is printed and kept for codeFor(phone).
 */
public class StandInServer implements HttpHandler {

    private final JSONObject accounts;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StandInServer() throws IOException {
        String path = System.getProperty("stub.server.data", "stubs/server-data.json");
        accounts = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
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
        JSONObject account = accounts.containsKey(phone) ? accounts.getJSONObject(phone) : new JSONObject();
        Object reply = null;
        if (path.equals("/login/sendCode")) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(phone, code);
            System.out.println("stand-in server: code for " + phone + " is " + code);
            reply = "验证码发送成功";
        } else if (path.equals("/company/findCompanyByAccount")) {
            reply = account.containsKey("companies") ? account.getJSONArray("companies") : new JSONArray();
        } else if (path.equals("/sms/findMessageInstance")) {
            reply = page(account.getJSONArray("messages"), form);
        } else if (form.get("code") != null && form.get("code").equals(codes.get(phone))) {
            codes.remove(phone);
            if (path.equals("/account/unBinding")) {
                account.remove("companies");
                reply = "解绑成功";
            } else if (path.equals("/login/login")) {
                JSONObject info = new JSONObject();
                info.put("token", new JSONObject().fluentPut("accessToken", UUID.randomUUID().toString()));
                info.put("user", new JSONObject().fluentPut("phone", phone));
                reply = info;
            }
        }
        String refusal = path.equals("/login/login") || path.equals("/account/unBinding")
                ? "验证码错误" : "no such call: " + path;
        byte[] body = (reply != null ? JSON.toJSONString(reply) : refusal).getBytes("UTF-8");
        exchange.sendResponseHeaders(reply != null ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The messages, newest first as seeded, of the provider instId if given, that come after the
     * message lastId if given: size of them at most.
     */
    private static JSONArray page(JSONArray messages, Map<String, String> form) {
        JSONArray page = new JSONArray();
        String instId = form.get("instId");
        String lastId = form.get("lastId");
        boolean started = lastId == null;
        for (int i = 0; messages != null && i < messages.size()
                && page.size() < Integer.parseInt(form.get("size")); i++) {
            JSONObject message = messages.getJSONObject(i);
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
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }
}
