// STAND-IN for the mlauncher panel server (licence + PIX billing), which can't be had. Not the real server:
// answers are computed from the request and the JSON files in data/. It ALWAYS refuses activation
// (status NEW/INACTIVE/EXPIRED, block "true") and PIX charges are never paid; no data or argument changes that.
// Run from the repo root: bash stubs/server/run.sh [port]   (127.0.0.1 only, default 8080)
// To change which client the app's MAC belongs to, edit its "token" in data/dispositivos.json.
import com.google.gson.*;
import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PainelServer {
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
  static final Path DATA = Path.of(System.getProperty("painel.data", "stubs/server/data"));
  static final Map<String, byte[]> FILES = new ConcurrentHashMap<>(); // generated /files/ content
  static final Map<Integer, String[]> TX = new ConcurrentHashMap<>(); // id_tran -> {id_inst, pix text}
  static final AtomicInteger NEXT = new AtomicInteger(1001);

  record Res(int code, String type, byte[] body) {}
  static class Bad extends RuntimeException {}

  public static void main(String[] a) throws Exception {
    int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
    for (String f : List.of("config.json", "loja.json")) walk(read(f), null); // generate the files/... named there
    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    s.createContext("/", PainelServer::handle);
    s.start();
    System.out.println("Painel stand-in: http://localhost:" + port + "/ files: " + new TreeSet<>(FILES.keySet()));
  }

  static void handle(HttpExchange x) throws IOException {
    String m = x.getRequestMethod(), p = x.getRequestURI().getPath();
    Res r;
    try { r = route(x, m, p); }
    catch (Bad e) { r = json(400, msg("Requisição inválida")); }
    catch (Exception e) { e.printStackTrace(); r = json(500, msg("Erro interno")); }
    System.out.println(m + " " + p + " " + r.code);
    x.getResponseHeaders().set("Content-Type", r.type);
    x.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
    try (OutputStream o = x.getResponseBody()) { o.write(r.body); }
  }

  static Res route(HttpExchange x, String m, String p) throws Exception {
    String tok = Objects.toString(x.getRequestHeaders().getFirst("Authorization"), "").replaceFirst("(?i)^\\s*Bearer\\b", "").trim();
    String host = Objects.toString(x.getRequestHeaders().getFirst("Host"), "localhost:" + x.getLocalAddress().getPort());
    if (m.equals("GET") && p.startsWith("/files/")) {
      String n = p.substring(7);
      byte[] b = FILES.get(n);
      return b == null ? json(404, msg("Não encontrado")) : new Res(200, n.endsWith(".png") ? "image/png"
          : n.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive", b);
    }
    switch (m + " " + p) {
      case "POST /api/mac.php": return mac(body(x));
      case "POST /api/setup.php": return setup(tok, body(x));
      case "GET /api/update.php": return update(host);
      case "GET /api/store-data.php":
        return tok.isEmpty() ? json(401, msg("Não autorizado"))
            : json(200, obj("data", walk(read("loja.json"), host).get("data")));
      case "POST /transacao/pix": return pix(tok, body(x));
      default: return json(404, msg("Não encontrado"));
    }
  }

  // 1. device registration: MAC -> client (through the token in dispositivos.json)
  static Res mac(JsonObject b) throws IOException {
    String mac = str(b, "mac");
    if (mac == null || !mac.trim().matches("(?i)([0-9a-f]{2}[:-]){5}[0-9a-f]{2}")) throw new Bad();
    for (JsonElement e : read("dispositivos.json").getAsJsonArray("dispositivos")) {
      JsonObject d = e.getAsJsonObject(), c = client(str(d, "token"));
      if (mac.trim().equalsIgnoreCase(str(d, "mac")) && c != null)
        return json(200, obj("exist", true, "nome", str(c, "nome"), "token", str(c, "token"), "message", "Dispositivo encontrado"));
    }
    return json(200, obj("exist", false, "message", "Dispositivo não cadastrado"));
  }

  // 2. client setup: always a refusal
  static Res setup(String tok, JsonObject b) throws IOException {
    JsonObject c = client(tok);
    if (c == null)
      return json(200, obj("message", "Token não encontrado", "retorno",
          obj("status", "NEW", "block", "true", "mac", Objects.toString(str(b, "mac"), ""), "id_inst", 0)));
    Map<String, Object> r = new LinkedHashMap<>();
    for (String k : "nome email telefone endereco mac status data_instalacao data_expiracao block observacoes createdAt updatedAt id_inst ip".split(" "))
      r.put(k, Objects.toString(str(c, k), ""));
    r.put("status", status(c));
    r.put("block", "true");
    r.put("id_inst", c.get("id_inst").getAsInt());
    return json(200, obj("message", "ok", "retorno", r));
  }

  static String status(JsonObject c) {
    String s = Objects.toString(str(c, "status"), "").toUpperCase(Locale.ROOT), exp = str(c, "data_expiracao");
    try { if (LocalDate.parse(exp.substring(0, 10)).isBefore(LocalDate.now())) return "EXPIRED"; } catch (RuntimeException e) { }
    return Set.of("NEW", "INACTIVE", "EXPIRED").contains(s) ? s : "INACTIVE"; // anything else (e.g. ACTIVE) is refused too
  }

  // 3. launcher configuration
  static Res update(String host) throws IOException {
    JsonObject cfg = walk(read("config.json"), host), d = cfg.getAsJsonObject("data");
    List<String> imgs = new ArrayList<>();
    for (JsonElement e : d.getAsJsonArray("imageUrls")) imgs.add(e.getAsString());
    d.addProperty("imageUrls", String.join(",", imgs));
    JsonArray apps = new JsonArray();
    for (JsonElement e : cfg.getAsJsonArray("apps")) if (apps.size() < 6) apps.add(e);
    return json(200, obj("data", d, "apps", apps));
  }

  // 6. PIX billing: create / check; never paid
  static Res pix(String tok, JsonObject b) throws Exception {
    JsonObject c = client(tok);
    int inst = b.has("id_inst") ? num(b, "id_inst") : 0;
    if (c == null || (inst != 0 && inst != c.get("id_inst").getAsInt()))
      return json(200, obj("status", "false", "message", "Cliente não encontrado"));
    String owner = String.valueOf(c.get("id_inst").getAsInt());
    if (!b.has("id_tran")) {
      int t = NEXT.getAndIncrement();
      String txt = pixText(c, t);
      TX.put(t, new String[]{owner, txt});
      return json(200, obj("status", "true", "id", t, "qrcode", qr(txt), "link", txt, "message", "Transação criada"));
    }
    int t = num(b, "id_tran");
    String[] tx = TX.get(t);
    if (tx == null || !tx[0].equals(owner))
      return json(200, obj("status", "expired", "id", t, "message", "Transação expirada"));
    return json(200, obj("status", "pending", "id", t, "qrcode", qr(tx[1]), "link", tx[1], "message", "Aguardando pagamento"));
  }

  // EMV/BR Code-like copy-paste text (fake key; nothing is ever charged)
  static String pixText(JsonObject c, int t) {
    String nome = Normalizer.normalize(str(c, "nome"), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
    String valor = String.format(Locale.ROOT, "%.2f", c.get("valor").getAsDouble());
    String s = tlv("00", "01") + tlv("26", tlv("00", "br.gov.bcb.pix") + tlv("01", "pix@exemplo.invalid"))
        + tlv("52", "0000") + tlv("53", "986") + tlv("54", valor) + tlv("58", "BR")
        + tlv("59", nome.substring(0, Math.min(25, nome.length()))) + tlv("60", "SAO PAULO")
        + tlv("62", tlv("05", "TX" + t)) + "6304";
    int crc = 0xFFFF;   // CRC16-CCITT
    for (byte x : s.getBytes(UTF_8)) {
      crc ^= (x & 0xFF) << 8;
      for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
    }
    return s + String.format("%04X", crc & 0xFFFF);
  }

  static String tlv(String id, String v) { return id + String.format("%02d", v.length()) + v; }

  static String qr(String txt) throws Exception {
    BitMatrix m = new QRCodeWriter().encode(txt, BarcodeFormat.QR_CODE, 256, 256);
    BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
    for (int y = 0; y < m.getHeight(); y++)
      for (int x = 0; x < m.getWidth(); x++) im.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(encode(im, "png"));
  }

  // "files/x" -> http://host/files/x, or (host == null) generate x
  @SuppressWarnings("unchecked")
  static <T extends JsonElement> T walk(T e, String host) throws IOException {
    if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(walk(en.getValue(), host));
    if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, walk(a.get(i), host)); }
    if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
      if (host == null) generate(e.getAsString().substring(6));
      else return (T) new JsonPrimitive("http://" + host + "/" + e.getAsString());
    }
    return e;
  }

  // 5. placeholder content: solid-colour images, tiny ZIP "APKs"
  static void generate(String n) throws IOException {
    if (FILES.containsKey(n)) return;
    if (n.endsWith(".apk")) {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      try (ZipOutputStream z = new ZipOutputStream(bo)) {
        z.putNextEntry(new ZipEntry("LEIA.txt"));
        z.write(("APK de teste (stand-in do painel): " + n + "\n").getBytes(UTF_8));
      }
      FILES.put(n, bo.toByteArray());
    } else if (n.endsWith(".png") || n.endsWith(".jpg")) {
      boolean wide = n.startsWith("banner") || n.startsWith("background");
      int w = wide ? 320 : n.startsWith("logo") ? 192 : 96, h = wide ? 180 : n.startsWith("logo") ? 64 : 96;
      BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = im.createGraphics();
      g.setColor(Color.getHSBColor(FILES.size() * 0.618f % 1, 0.6f, 0.85f));
      g.fillRect(0, 0, w, h);
      g.dispose();
      FILES.put(n, encode(im, n.endsWith(".jpg") ? "jpg" : "png"));
    }
  }

  static byte[] encode(BufferedImage im, String fmt) throws IOException {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    ImageIO.write(im, fmt, o);
    return o.toByteArray();
  }

  // helpers
  static JsonObject read(String f) throws IOException { return G.fromJson(Files.readString(DATA.resolve(f)), JsonObject.class); }

  static JsonObject client(String tok) throws IOException {
    if (tok == null || tok.isEmpty()) return null;
    for (JsonElement e : read("clientes.json").getAsJsonArray("clientes"))
      if (tok.equals(str(e.getAsJsonObject(), "token"))) return e.getAsJsonObject();
    return null;
  }

  static JsonObject body(HttpExchange x) throws IOException {
    try {
      JsonObject o = G.fromJson(new String(x.getRequestBody().readAllBytes(), UTF_8), JsonObject.class);
      if (o != null) return o;
    } catch (JsonParseException e) { }
    throw new Bad();
  }

  static String str(JsonObject o, String k) {
    JsonElement e = o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static int num(JsonObject o, String k) {
    try { return o.get(k).getAsInt(); } catch (RuntimeException e) { throw new Bad(); }
  }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static Object msg(String s) { return obj("message", s); }

  static Res json(int code, Object o) { return new Res(code, "application/json; charset=utf-8", G.toJson(o).getBytes(UTF_8)); }
}
