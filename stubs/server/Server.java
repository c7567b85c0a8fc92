// Local stand-in for the app's ad backend (hosts ads.example, adserver.example, media-host.example),
// which can't be had here. Answers the app's PHP endpoints from JSON files in a data folder.
// Run: java stubs/server/Server.java <keystore.p12> <storepass> [data-dir]
//   data-dir defaults to the folder "data" next to this source file (else stubs/server/data).
// Listens on 127.0.0.1:443 (TLS, cert from the keystore) and 127.0.0.1:80 (plain HTTP), same handler.
// Override with -Dbind=..., -Dhttps.port=..., -Dhttp.port=... (JVM options before Server.java).
// Endpoints (by last path segment; form field or query parameter "packagename"):
//   get_settings.php / get_articalinc.php / get_localads.php -> {"success":1,"data":[...]} with the
//     array in data/<packagename>/settings.json / videos.json / localads.json (read at each request),
//     or {"success":0} for an unknown package.
//   updateimpression.php / updatedownloadcount.php -> {"success":1,"count":N}, counted in memory per
//     package (known = present in settings.json), or {"success":0}.
//   anything else -> 404 {"success":0}; a data file that can't be read -> 500 with a plain-text body.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Both listeners share one handler, so HTTP and HTTPS requests read the same files and update the
 * same counters, which are held only in memory and start again at zero with each run. The handler
 * merges query and body fields, and a body field replaces a query field of the same name. A
 * packagename that is empty or isn't dot-separated word characters counts as unknown, so only a
 * plain folder name directly under the data folder is ever read.
 */
public class Server {
  static Path dataDir;
  static final Map<String, Integer> impressions = new ConcurrentHashMap<>();
  static final Map<String, Integer> downloads = new ConcurrentHashMap<>();

  public static void main(String[] args) throws Exception {
    String keystore = args.length > 0 ? args[0] : "server.p12";
    char[] pass = (args.length > 1 ? args[1] : "changeit").toCharArray();
    String src = System.getProperty("jdk.launcher.sourcefile");
    dataDir = args.length > 2 ? Path.of(args[2])
        : src != null ? Path.of(src).toAbsolutePath().getParent().resolve("data")
        : Path.of("stubs/server/data");
    String bind = System.getProperty("bind", "127.0.0.1");
    int httpsPort = Integer.getInteger("https.port", 443);
    int httpPort = Integer.getInteger("http.port", 80);

    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystore)) {
      ks.load(in, pass);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pass);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(kmf.getKeyManagers(), null, null);

    HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(tls));
    https.createContext("/", Server::handle);
    HttpServer http = HttpServer.create(new InetSocketAddress(bind, httpPort), 0);
    http.createContext("/", Server::handle);
    https.start();
    http.start();
    System.out.println("READY https=" + bind + ":" + httpsPort + " http=" + bind + ":" + httpPort
        + " data=" + dataDir + " pid=" + ProcessHandle.current().pid());
    System.out.flush();
  }

  static void handle(HttpExchange ex) throws IOException {
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
    form.putAll(parseForm(body));
    String pkg = form.getOrDefault("packagename", "");
    String path = ex.getRequestURI().getPath();
    String name = path.substring(path.lastIndexOf('/') + 1);
    int status = 200;
    String json;
    String extra = "";
    try {
      switch (name) {
        case "get_settings.php": json = dataAnswer("settings.json", pkg); break;
        case "get_articalinc.php": json = dataAnswer("videos.json", pkg); break;
        case "get_localads.php": json = dataAnswer("localads.json", pkg); break;
        case "updateimpression.php":
        case "updatedownloadcount.php":
          if (lookup("settings.json", pkg) == null) {
            json = "{\"success\":0}";
          } else {
            int n = (name.equals("updateimpression.php") ? impressions : downloads).merge(pkg, 1, Integer::sum);
            json = "{\"success\":1,\"count\":" + n + "}";
            extra = " count=" + n;
          }
          break;
        default: status = 404; json = "{\"success\":0}";
      }
    } catch (Exception e) {
      status = 500;
      json = "Internal Server Error";
      extra = " error=" + e;
    }
    byte[] out = json.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", (status == 500 ? "text/plain" : "application/json") + "; charset=utf-8");
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
    System.out.println((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestMethod() + " "
        + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " packagename=" + pkg
        + " status=" + status + extra);
    System.out.flush();
  }

  static String dataAnswer(String file, String pkg) throws IOException {
    String data = lookup(file, pkg);
    return data == null ? "{\"success\":0}" : "{\"success\":1,\"data\":" + data + "}";
  }

  // Text of data/<pkg>/<file> (the package's "data" array), or null for an unknown package.
  static String lookup(String file, String pkg) throws IOException {
    Path f = dataDir.resolve(pkg).resolve(file);
    return pkg.matches("\\w+(\\.\\w+)*") && Files.isRegularFile(f) ? Files.readString(f, StandardCharsets.UTF_8) : null;
  }

  static Map<String, String> parseForm(String s) {
    Map<String, String> m = new HashMap<>();
    if (s == null || s.isEmpty()) return m;
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      String k = i < 0 ? kv : kv.substring(0, i);
      String v = i < 0 ? "" : kv.substring(i + 1);
      m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
    return m;
  }
}
