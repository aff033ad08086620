// Stand-in for the app's two PHP sites (shop.example/shop/ and courses.example/portal/) and for
// its SMS gateway, which can't be had here. The app reaches it through the JVM's proxy settings:
// "CONNECT host:443" is answered and TLS is served on the same socket with the self-signed
// certificate that build-resources.sh makes; the sites speak TLS only, so a plain request such as
// "POST http://shop.example/... HTTP/1.1" is sent on to its https address. The catalogue comes
// from courses.tsv and videos.tsv, pictures from media/; accounts, applications and referrals live
// in memory. Run from the project's root, after `mvn test` or build-resources.sh has made the
// certificate:
//   java stubs/ShopServer.java [port, 18080] [keystore, target/stub.p12]
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.stream.Collectors;
import javax.net.ssl.*;

public class ShopServer {
    static final Path DIR = Path.of("stubs");
    static final Map<String, String> idByMobile = new HashMap<>();
    static final Map<String, Map<String, String>> accounts = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final List<Map<String, String>> applications = new ArrayList<>();
    static final List<Map<String, String>> referrals = new ArrayList<>();
    static SSLContext tls;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args.length > 1 ? args[1] : "target/stub.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Stub server on port " + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String requestLine = readLine(in);
            if (requestLine.isEmpty()) return;
            if (requestLine.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) ;
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
                secure.setUseClientMode(false);
                in = new BufferedInputStream(secure.getInputStream());
                exchange(readLine(in), in, secure.getOutputStream());
            } else {
                socket.getOutputStream().write(("HTTP/1.1 301 Moved Permanently\r\nLocation: https://"
                        + requestLine.split(" ")[1].substring(7) + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
            }
        } catch (IOException e) {
            System.out.println("Connection failed: " + e);
        }
    }

    static void exchange(String requestLine, InputStream in, OutputStream out) throws IOException {
        int length = 0;
        for (String header; !(header = readLine(in)).isEmpty(); ) {
            if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readNBytes(length), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String path = URI.create(requestLine.split(" ")[1]).getPath();
        String type = "text/plain; charset=utf-8";
        byte[] body;
        String status = "200 OK";
        if (path.contains("/Admin/media/product/")) {
            String file = path.substring(path.lastIndexOf('/') + 1);
            body = picture(file);
            type = file.endsWith(".png") ? "image/png" : "image/jpeg";
            if (body == null) {
                status = "404 Not Found";
                body = new byte[0];
            }
        } else {
            String answer = answer(path, form);
            if (answer.startsWith("{")) type = "application/json";
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static synchronized String answer(String path, Map<String, String> form) throws IOException {
        switch (path) {
            case "/shop/checkMobileNo.php": {
                String id = idByMobile.computeIfAbsent(field(form, "mobileNo"), k -> String.valueOf(idByMobile.size() + 1));
                // No text message is sent: the mobile number and code are only printed to this
                // server's console, so a tester reads the code there, and the printing happens
                // even when the number was already known.
                System.out.println("SMS to " + field(form, "mobileNo") + ": " + field(form, "otp"));
                return id;
            }
            case "/portal/registeration.php": {
                String id = field(form, "id");
                for (String key : new String[]{"name", "email", "profile", "referral_number", "token"}) {
                    if (field(form, key).isEmpty()) return "no,no";
                }
                if (!idByMobile.containsValue(id)) return "no,no";
                accounts.put(id, form);
                uploads.put(id + ".jpg", Base64.getMimeDecoder().decode(form.get("profile")));
                return id + ".jpg," + form.get("referral_number");
            }
            case "/shop/checkReferralNo.php":
                for (Map<String, String> account : accounts.values()) {
                    if (account.get("referral_number").equals(field(form, "mobileNo"))) return "Valid Referral";
                }
                return "Invalid Referral";
            case "/shop/apply.php": {
                for (String key : new String[]{"mobileNo", "course_name", "amount"}) {
                    if (field(form, key).isEmpty()) return "no";
                }
                applications.add(form);
                if (!field(form, "referral").isEmpty()) {
                    Map<String, String> referral = new LinkedHashMap<>();
                    referral.put("referralBy", form.get("referral"));
                    referral.put("referralTo", form.get("mobileNo"));
                    referral.put("course_name", form.get("course_name"));
                    referral.put("course_price", form.get("amount"));
                    referral.put("paymentDone", "No");
                    referrals.add(referral);
                }
                return "Applied";
            }
            case "/portal/home.php": {
                List<Map<String, String>> mine = referrals.stream()
                        .filter(r -> r.get("referralBy").equals(field(form, "referral"))).collect(Collectors.toList());
                return "{\"courses\":" + json(table("courses.tsv")) + ",\"videos\":" + json(table("videos.tsv"))
                        + ",\"referrals\":" + json(mine) + "}";
            }
            default:
                return "Not Found";
        }
    }

    static String field(Map<String, String> form, String key) {
        return form.getOrDefault(key, "").trim();
    }

    static synchronized byte[] picture(String file) throws IOException {
        Path stored = DIR.resolve("media").resolve(file);
        return uploads.containsKey(file) ? uploads.get(file) : Files.exists(stored) ? Files.readAllBytes(stored) : null;
    }

    /** Rows of a tab-separated file whose first line names the columns. */
    static List<Map<String, String>> table(String file) throws IOException {
        List<String> lines = Files.readAllLines(DIR.resolve(file));
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) row.put(names[i], values[i]);
            rows.add(row);
        }
        return rows;
    }

    static String json(List<Map<String, String>> rows) {
        return rows.stream().map(row -> row.entrySet().stream()
                        .map(e -> quote(e.getKey()) + ":" + quote(e.getValue())).collect(Collectors.joining(",", "{", "}")))
                .collect(Collectors.joining(",", "[", "]"));
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
