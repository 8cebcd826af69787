/*
 * Stand-in for the eParty server behind Constants.SERVER, which cannot be had here: a small working
 * replacement that serves, under /eParty/, the paths that the app calls. Users and articles are read
 * from the data file named on the command line; sessions, read marks, push bindings, passwords and SMS
 * codes are kept in memory. The SMS gateway cannot be had either: sendSMSNew.do prints the code here.
 *
 * Run: java stubs/EPartyServer.java stubs/eparty-data.txt [port]   (no port: a free one)
 * Its first line says where it listens; point the app at it with -Departy.server=that address.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

public class EPartyServer {
    // user|nId|account|password|name|groupId|dues paid (1) or not (0)
    static final Map<String, String[]> users = new HashMap<>();
    // article|nId|column (vcType)|vcTitle|url|vcPath|vcDescribe|nShared
    static final List<String[]> articles = new ArrayList<>();
    static final Map<String, String> sessions = new HashMap<>(); // session id -> account
    static final Map<String, Set<String>> reads = new HashMap<>(); // account -> ids of the articles read
    static final Map<String, String> codes = new HashMap<>(); // account -> SMS code
    static final Map<String, String> pushBindings = new HashMap<>(); // account -> registration id and app key
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                users.put(f[2], f);
            } else if (f[0].equals("article")) {
                articles.add(f);
            }
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/eParty/", EPartyServer::handle);
        server.start();
        System.out.println("eParty stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/eParty/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        String account = sessions.get(cookie.replaceFirst("^JSESSIONID=", ""));
        String[] user = account == null ? null : users.get(account);
        String path = exchange.getRequestURI().getPath();
        String vcAccount = p.get("vcAccount");
        String reply;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "login.do": {
                String[] u = users.get(vcAccount);
                if (u == null || !u[3].equals(p.get("vcPassword"))) {
                    reply = result(0, "账号或密码错误");
                    break;
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, u[2]);
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/eParty");
                reply = "{\"nRes\":1,\"vcRes\":\"登录成功\",\"nId\":" + u[1] + ",\"vcAccount\":" + quote(u[2])
                        + ",\"vcName\":" + quote(u[4]) + "}";
                break;
            }
            case "checkIsPay.do":
                boolean unpaid = user != null && user[6].equals("0");
                reply = "{\"nRes\":\"" + (unpaid ? 1 : 0) + "\",\"vcRes\":" + quote(unpaid ? "您有党费未交纳，请及时交纳" : "") + "}";
                break;
            case "bindPushInfo.do":
                if (user == null) {
                    reply = result(0, "请先登录");
                    break;
                }
                pushBindings.put(account, p.get("vcRegistrationId") + " " + p.get("vcAppKey"));
                reply = "{\"nRes\":1,\"groupId\":" + user[5] + "}";
                break;
            case "getNews.do": {
                List<String[]> column = new ArrayList<>();
                for (String[] a : articles) {
                    if (a[2].equals(p.get("vcType"))) {
                        column.add(a);
                    }
                }
                int size = Integer.parseInt(p.get("nSize"));
                int from = Math.min(column.size(), (Integer.parseInt(p.get("nPage")) - 1) * size);
                StringJoiner objects = new StringJoiner(",", "[", "]");
                for (String[] a : column.subList(from, Math.min(column.size(), from + size))) {
                    objects.add("{\"nId\":" + a[1] + ",\"vcType\":" + quote(a[2]) + ",\"vcTitle\":" + quote(a[3])
                            + ",\"url\":" + quote(a[4]) + ",\"vcPath\":" + quote(a[5]) + ",\"vcDescribe\":"
                            + quote(a[6]) + ",\"nShared\":" + a[7] + ",\"nStatus\":" + readStatus(account, a[1]) + "}");
                }
                reply = "{\"nRes\":1,\"objects\":" + objects + "}";
                break;
            }
            case "getSingleReadStatus.do":
                if (user == null) {
                    reply = result(0, "请先登录");
                    break;
                }
                reads.computeIfAbsent(account, a -> new HashSet<>()).add(p.get("nId"));
                reply = "{\"nRes\":1,\"result\":" + readStatus(account, p.get("nId")) + "}";
                break;
            case "sendSMSNew.do":
                if (!users.containsKey(vcAccount)) {
                    reply = result(0, "账号不存在");
                    break;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(vcAccount, code);
                System.out.println("SMS to " + vcAccount + ": code " + code);
                reply = result(1, "验证码已发送");
                break;
            case "forgotPswNew.do":
                if (codes.get(vcAccount) == null || !codes.get(vcAccount).equals(p.get("vcCode"))) {
                    reply = result(0, "验证码错误");
                    break;
                }
                codes.remove(vcAccount);
                users.get(vcAccount)[3] = p.get("vcPassword");
                reply = result(1, "密码修改成功");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static int readStatus(String account, String nId) {
        return reads.getOrDefault(account, Set.of()).contains(nId) ? 1 : 0;
    }

    static String result(int nRes, String vcRes) {
        return "{\"nRes\":" + nRes + ",\"vcRes\":" + quote(vcRes) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
