/*
 * Fetches JSON over HTTP and turns it into Java objects. The public get methods all end in the
 * private get by building a Jackson JavaType, and the one with parameters first appends an encoded
 * query string. The private get answers from the shared cache map, falls back to pide, and stores
 * each body that arrived. Only requests that reach the network are throttled through
 * ultimaPeticion, so cached answers never wait, and the cache outlives the object only if close is
 * called.
 */
package fp.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * GET requests answered as JSON objects. Each answer is kept by its URI in a cache that close()
 * writes to cachePath; at least msWait ms pass between two requests to the server, and an answer
 * 429 is asked again after its Retry-After seconds when autoRetry is on.
 */
public class ClienteRESTful {
  /**
   * Unknown JSON fields are ignored, so a target class needs only the fields it reads.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private final HttpClient http = HttpClient.newHttpClient();
  private final Boolean autoRetry;
  private final long msWait;
  private final File cacheFile;
  private final Map<String, String> cache;
  /**
   * Starts at 0, so the first request never waits.
   */
  private long ultimaPeticion;

  public ClienteRESTful(Boolean autoRetry, long msWait, String cachePath) {
    this.autoRetry = autoRetry;
    this.msWait = msWait;
    this.cacheFile = new File(cachePath);
    try {
      // The file is read once, here; a file that is not a JSON map of strings makes the
      // constructor throw.
      this.cache = cacheFile.exists()
          ? MAPPER.readValue(cacheFile, new TypeReference<HashMap<String, String>>() {
          })
          : new HashMap<>();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public <T> T get(String uri, Class<T> tipo) {
    return get(uri, MAPPER.constructType(tipo));
  }

  public <T> T get(String uri, TypeReference<T> tipo) {
    return get(uri, MAPPER.constructType(tipo));
  }

  public <T> T get(String uri, String[] params, String[] vals, Class<T> tipo) {
    StringBuilder sb = new StringBuilder(uri);
    // Names and values pair by index, and only values are encoded: params {q, type} with vals
    // {"luna roja", "artist"} add "?q=luna+roja&type=artist".
    for (int i = 0; i < params.length; i++) {
      sb.append(i == 0 ? "?" : "&").append(params[i]).append("=")
          .append(URLEncoder.encode(vals[i], StandardCharsets.UTF_8));
    }
    return get(sb.toString(), tipo);
  }

  private <T> T get(String uri, JavaType tipo) {
    T res = null;
    try {
      // The key is the whole URI with its query, so the same search at another offset is a
      // separate entry.
      String json = cache.get(uri);
      if (json == null) {
        json = pide(uri);
      }
      // A null from pide is not stored, so a failed request is sent again next time.
      if (json != null) {
        cache.put(uri, json);
        res = MAPPER.readValue(json, tipo);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag before wrapping the exception.
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
    return res;
  }

  /**
   * Sends the request; gives the body of a 2xx answer, or null for any other.
   */
  private String pide(String uri) throws IOException, InterruptedException {
    // With msWait 500, a last request at 1000 and now 1200, this sleeps 300 ms.
    long espera = ultimaPeticion + msWait - System.currentTimeMillis();
    if (espera > 0) {
      Thread.sleep(espera);
    }
    ultimaPeticion = System.currentTimeMillis();
    HttpResponse<String> res = http.send(HttpRequest.newBuilder(URI.create(uri)).build(),
        HttpResponse.BodyHandlers.ofString());
    if (res.statusCode() == 429 && autoRetry) {
      // Retry-After is read in seconds and defaults to 1, so 1000 ms; the retry goes through the
      // msWait check again.
      Thread.sleep(1000 * res.headers().firstValueAsLong("Retry-After").orElse(1));
      return pide(uri);
    }
    return res.statusCode() / 100 == 2 ? res.body() : null;
  }

  public void close() {
    try {
      // Writes the whole map over the file, including entries that were read from it.
      MAPPER.writeValue(cacheFile, cache);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
