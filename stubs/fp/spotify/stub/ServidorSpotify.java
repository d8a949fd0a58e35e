/*
 * Stand-in for the Spotify Web API, for tests and tries on this machine, which can't reach Spotify.
 * On loopback it serves GET /artists/{id}, /albums/{id}, /tracks/{id}, /artists/{id}/albums and
 * /search, computed from a small catalogue JSON and shaped as the Web API's answers; no sign-in.
 */
package fp.spotify.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class ServidorSpotify {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final Map<String, Map<String, JsonNode>> catalogo = new LinkedHashMap<>();
  private final int tamPagina;
  private final HttpServer servidor;
  private long msGap;
  private long ultimaPeticion;

  public ServidorSpotify(int puerto, Path fichero, int tamPagina, long msGap) throws IOException {
    JsonNode json = MAPPER.readTree(fichero.toFile());
    for (String tipo : List.of("artists", "albums", "tracks")) {
      catalogo.put(tipo, StreamSupport.stream(json.get(tipo).spliterator(), false)
          .collect(Collectors.toMap(n -> n.get("id").asText(), n -> n, (a, b) -> a, LinkedHashMap::new)));
    }
    this.tamPagina = tamPagina;
    this.msGap = msGap;
    servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
    servidor.createContext("/", this::atiende);
    servidor.start();
  }

  /** Arguments: port, catalogue file, page size, minimum ms between requests. */
  public static void main(String[] args) throws IOException {
    ServidorSpotify s = new ServidorSpotify(Integer.parseInt(args[0]), Path.of(args[1]),
        Integer.parseInt(args[2]), Long.parseLong(args[3]));
    System.out.println("Web API stand-in at http://localhost:" + s.getPuerto());
  }

  public int getPuerto() {
    return servidor.getAddress().getPort();
  }

  public synchronized void setMsGap(long msGap) {
    this.msGap = msGap;
  }

  public void para() {
    servidor.stop(0);
  }

  private synchronized void atiende(HttpExchange ex) throws IOException {
    long ahora = System.currentTimeMillis();
    int estado = 429;
    JsonNode res = null;
    if (ahora - ultimaPeticion < msGap) {
      // This stub always asks for one second; the Web API sets the Retry-After seconds answer by
      // answer.
      ex.getResponseHeaders().set("Retry-After", "1");
    } else {
      String[] ruta = ex.getRequestURI().getPath().split("/");
      Map<String, String> query = new LinkedHashMap<>();
      String raw = ex.getRequestURI().getRawQuery();
      for (String p : raw == null ? new String[0] : raw.split("&")) {
        String[] kv = p.split("=", 2);
        query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
      }
      String uri = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
      res = responde(ruta, query, uri);
      estado = res != null ? 200 : ruta.length > 1 && ruta[1].equals("search") ? 400 : 404;
    }
    ultimaPeticion = ahora;
    byte[] cuerpo = res == null ? new byte[0] : MAPPER.writeValueAsBytes(res);
    ex.getResponseHeaders().set("Content-Type", "application/json");
    // Errors go out here with an empty body, whereas the Web API sends a JSON error object with a
    // status and a message.
    ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
    ex.getResponseBody().write(cuerpo);
    ex.close();
  }

  private JsonNode responde(String[] ruta, Map<String, String> query, String uri) {
    JsonNode res = null;
    if (ruta.length == 3 && ruta[1].equals("artists")) {
      res = catalogo.get("artists").get(ruta[2]);
    } else if (ruta.length == 3 && ruta[1].equals("albums") && catalogo.get("albums").containsKey(ruta[2])) {
      res = album(catalogo.get("albums").get(ruta[2]), true);
    } else if (ruta.length == 3 && ruta[1].equals("tracks") && catalogo.get("tracks").containsKey(ruta[2])) {
      res = cancion(catalogo.get("tracks").get(ruta[2]), true);
    } else if (ruta.length == 4 && ruta[3].equals("albums") && catalogo.get("artists").containsKey(ruta[2])) {
      List<String> tipos = List.of(query.getOrDefault("album_type", "album,single,compilation").split(","));
      res = pagina(catalogo.get("albums").values().stream()
          .filter(a -> tipos.contains(a.get("album_type").asText()))
          .filter(a -> ids(a.get("artists")).contains(ruta[2]))
          .map(a -> album(a, false)).collect(Collectors.toList()), query, uri);
    } else if (ruta.length == 2 && ruta[1].equals("search") && !query.getOrDefault("q", "").isEmpty()) {
      String tipo = query.get("type") + "s";
      Function<JsonNode, JsonNode> forma = tipo.equals("albums") ? a -> album(a, false)
          : tipo.equals("tracks") ? c -> cancion(c, true) : a -> a;
      List<JsonNode> items = catalogo.getOrDefault(tipo, Map.of()).values().stream()
          .filter(n -> n.get("name").asText().toLowerCase().contains(query.get("q").toLowerCase()))
          .map(forma).collect(Collectors.toList());
      res = MAPPER.createObjectNode().set(tipo, pagina(items, query, uri));
    }
    return res;
  }

  /** Items from offset, at most limit (up to the page size), with the address of the next page. */
  private JsonNode pagina(List<JsonNode> items, Map<String, String> query, String uri) {
    // This stub caps a page at tamPagina; the Web API allows up to 50.
    int limit = Math.min(tamPagina, Integer.parseInt(query.getOrDefault("limit", "20")));
    int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
    ObjectNode res = MAPPER.createObjectNode();
    res.putArray("items").addAll(items.subList(Math.min(offset, items.size()),
        Math.min(offset + limit, items.size())));
    query.put("offset", String.valueOf(offset + limit));
    res.put("next", offset + limit >= items.size() ? null : uri + "?" + query.entrySet().stream()
        .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
        .collect(Collectors.joining("&")));
    res.put("limit", limit).put("offset", offset).put("total", items.size());
    return res;
  }

  /** A full album holds its tracks; the simplified one of lists has no genres, popularity or tracks. */
  private JsonNode album(JsonNode a, boolean completo) {
    ObjectNode res = a.deepCopy();
    res.put("type", "album").set("artists", artistas(a.get("artists")));
    res.remove("tracks");
    if (completo) {
      res.putObject("tracks").putNull("next").putArray("items").addAll(
          ids(a.get("tracks")).stream().map(id -> cancion(catalogo.get("tracks").get(id), false))
              .collect(Collectors.toList()));
    } else {
      res.remove(List.of("genres", "popularity"));
    }
    return res;
  }

  /** The simplified track of an album has no popularity. */
  private JsonNode cancion(JsonNode c, boolean completa) {
    ObjectNode res = c.deepCopy();
    res.set("artists", artistas(c.get("artists")));
    if (!completa) {
      res.remove("popularity");
    }
    return res;
  }

  /** Artists nested in albums and tracks hold only id and name. */
  private JsonNode artistas(JsonNode ids) {
    return MAPPER.createArrayNode().addAll(ids(ids).stream().map(id -> MAPPER.createObjectNode()
        .put("id", id).put("name", catalogo.get("artists").get(id).get("name").asText()))
        .collect(Collectors.toList()));
  }

  private static List<String> ids(JsonNode ids) {
    return StreamSupport.stream(ids.spliterator(), false).map(JsonNode::asText)
        .collect(Collectors.toList());
  }
}
