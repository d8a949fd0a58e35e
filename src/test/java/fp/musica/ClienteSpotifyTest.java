/*
 * Runs ClienteSpotify against a local ServidorSpotify serving stubs/catalogo.json, which all tests
 * share. The server starts once, on a port the system picks, with pages of two and no gap between
 * requests, and the spotify.api.url property names its address. Each test builds a fresh client
 * whose cache file sits in that test's own temporary folder. cacheYCierre stops the server and
 * restarts it on the same port, and limitesDePeticiones sets a gap and resets it, so later tests
 * find it as before.
 */
package fp.musica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fp.spotify.SpotifyAPI;
import fp.spotify.stub.ServidorSpotify;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the library through ClienteSpotify, against the Web API stand-in with pages of two.
 */
class ClienteSpotifyTest {
  private static ServidorSpotify servidor;
  /**
   * Kept so that the server can come back on the same port after cacheYCierre stops it.
   */
  private static int puerto;

  /**
   * A new folder for each test, so no cached answer leaks between tests.
   */
  @TempDir
  Path dir;

  private ClienteSpotify cliente;

  private static void arranca(int puerto) throws IOException {
    // Pages of two force lists of three or more to follow next; a gap of 0 lets requests follow
    // each other freely.
    servidor = new ServidorSpotify(puerto, Path.of("stubs/catalogo.json"), 2, 0);
  }

  @BeforeAll
  static void arrancaServidor() throws IOException {
    // Port 0 lets the system pick a free port, read back on the next line.
    arranca(0);
    puerto = servidor.getPuerto();
    System.setProperty("spotify.api.url", "http://localhost:" + puerto);
  }

  @AfterAll
  static void paraServidor() {
    servidor.para();
  }

  @BeforeEach
  void creaCliente() {
    cliente = new ClienteSpotify(new SpotifyAPI(dir.resolve("cache").toString()));
  }

  @Test
  void artistaPorId() {
    Artista a = cliente.getArtista("7dQ2lr");
    assertEquals("Luna Roja [7dQ2lr]", a.toString());
    assertEquals(List.of("rock", "indie"), a.getGeneros());
    assertEquals(72, a.getPopularidad());
    assertEquals(List.of("https://img.example/lr640.jpg", "https://img.example/lr300.jpg"),
        a.getURLImagenes());
    assertThrows(UnsupportedOperationException.class, () -> a.setPopularidad(1));
    // An unknown id gets a 404, which pide turns into null.
    assertNull(cliente.getArtista("nadie"));
  }

  @Test
  void albumPorId() {
    Album a = cliente.getAlbum("4cR7tx");
    assertEquals("Cráter (4cR7tx)", a.toString());
    assertEquals(TipoAlbum.ALBUM, a.getTipo());
    assertEquals(List.of("rock"), a.getGeneros());
    assertEquals(61, a.getPopularidad());
    assertEquals(1997, a.getAnyoPublicacion());
    assertEquals(List.of("https://img.example/crater.jpg"), a.getURLImagenes());
    // The album's artists and tracks come simplified; the proxies fetch what they lack.
    Artista artista = a.getArtistas().get(0);
    assertEquals(List.of("rock", "indie"), artista.getGeneros());
    assertEquals(72, artista.getPopularidad());
    // Tracks in a full album lack popularity, so each proxy fetches its own track, giving 64 and
    // 52.
    assertEquals(List.of(64, 52),
        a.getCanciones().stream().map(Cancion::getPopularidad).collect(Collectors.toList()));
    assertEquals(TipoAlbum.SINGLE, cliente.getAlbum("3sA5st").getTipo());
    assertEquals(2001, cliente.getAlbum("1hZ9ma").getAnyoPublicacion());
    assertNull(cliente.getAlbum("nada"));
  }

  @Test
  void cancionPorId() {
    Cancion c = cliente.getCancion("3fN6nl");
    assertEquals("Luna llena [Lunares [2kPw0s], Luna Roja [7dQ2lr]]", c.toString());
    assertEquals(Duration.ofSeconds(230), c.getDuracion());
    assertEquals(1, c.getNumeroPista());
    assertEquals(61, c.getPopularidad());
    assertEquals("https://audio.example/3fN6nl.mp3", c.getURLPreescucha());
    assertNull(cliente.getCancion("nada"));
  }

  @Test
  void albumesDeArtista() {
    // Two pages of albums; the single and the compilation are left out.
    assertEquals("[Cráter (4cR7tx), Eclipse lunar (8eL3ec), Marea (1hZ9ma)]",
        cliente.getAlbumesArtista("7dQ2lr").toString());
    // The second argument caps the count, here to the first album.
    assertEquals("[Cráter (4cR7tx)]", cliente.getAlbumesArtista("7dQ2lr", 1).toString());
    // An unknown artist gives null, not an empty list.
    assertNull(cliente.getAlbumesArtista("nadie"));
  }

  @Test
  void artistasPorNombre() {
    assertEquals("[Luna Roja [7dQ2lr], Lunares [2kPw0s], Media Luna [5tMm3a]]",
        cliente.getArtistas("luna").toString());
    assertEquals("[Luna Roja [7dQ2lr]]", cliente.getArtistas("luna", 1).toString());
    // The server refuses an empty search.
    assertTrue(cliente.getArtistas("").isEmpty());
  }

  @Test
  void albumesPorNombre() {
    List<Album> l = cliente.getAlbumes("luna");
    // Search answers hold simplified albums without genres or popularity, so the checks below make
    // the proxy fetch the full album.
    assertEquals("[Eclipse lunar (8eL3ec), Noche de luna (0nL4ll)]", l.toString());
    Album a = l.get(1);
    assertEquals(57, a.getPopularidad());
    assertEquals(List.of("pop"), a.getGeneros());
    assertEquals("[Luna llena [Lunares [2kPw0s], Luna Roja [7dQ2lr]]]", a.getCanciones().toString());
    assertEquals(1, cliente.getAlbumes("luna", 1).size());
  }

  @Test
  void cancionesPorNombre() {
    // Five matches with pages of two mean three pages: 2, 2 and 1.
    assertEquals(List.of("Polvo de estrellas", "Luz de luna", "Marea alta", "Satélite", "Luna llena"),
        cliente.getCanciones("e").stream().map(Cancion::getNombre).collect(Collectors.toList()));
    assertEquals(3, cliente.getCanciones("e", 3).size());
  }

  @Test
  void cacheYCierre() throws IOException {
    String cache = dir.resolve("otra").toString();
    ClienteSpotify primero = new ClienteSpotify(new SpotifyAPI(cache));
    // This answer lands in the in-memory cache under its URI.
    assertEquals("Sol de Noche [9bXs1n]", primero.getArtista("9bXs1n").toString());
    servidor.para();
    try {
      // The server is down, so this answer can only come from the cache.
      assertEquals("Sol de Noche [9bXs1n]", primero.getArtista("9bXs1n").toString());
      primero.cierra();
      ClienteSpotify segundo = new ClienteSpotify(new SpotifyAPI(cache));
      // The second client reaches no server, so this answer comes from the file written by cierra.
      assertEquals("Sol de Noche [9bXs1n]", segundo.getArtista("9bXs1n").toString());
      // The id was never cached and the server is down, so the failed connection surfaces as a
      // RuntimeException.
      assertThrows(RuntimeException.class, () -> segundo.getArtista("5tMm3a"));
    } finally {
      // In finally, so later tests still find a server on the port that spotify.api.url names.
      arranca(puerto);
    }
  }

  @Test
  void limitesDePeticiones() throws InterruptedException {
    servidor.setMsGap(300);
    try {
      // Lets the 300 ms gap pass after the previous test's last request, which would otherwise get
      // a 429.
      Thread.sleep(300);
      // A 500 ms wait between requests exceeds the server's 300 ms gap, so both lookups below pass
      // without retrying.
      ClienteSpotify conEspera = new ClienteSpotify(new SpotifyAPI(false, 500, dir + "/a"));
      assertNotNull(conEspera.getArtista("7dQ2lr"));
      assertNotNull(conEspera.getArtista("2kPw0s"));
      // Asked within the server's 300 ms gap: answered 429, retried after Retry-After when on.
      assertNull(new ClienteSpotify(new SpotifyAPI(false, 0, dir + "/b")).getArtista("5tMm3a"));
      // The 429 carries Retry-After 1, so the client sleeps 1000 ms, well past the gap, and the
      // retry succeeds.
      assertNotNull(new ClienteSpotify(new SpotifyAPI(true, 0, dir + "/c")).getArtista("5tMm3a"));
    } finally {
      // The server is shared, so the gap must go back to 0 for other tests.
      servidor.setMsGap(0);
    }
  }

  @Test
  void identidadYOrden() {
    Album buscado = cliente.getAlbumes("noche").get(0);
    // An album from a search must equal, and hash like, the same album looked up by id.
    assertEquals(cliente.getAlbum("0nL4ll"), buscado);
    assertEquals(cliente.getAlbum("0nL4ll").hashCode(), buscado.hashCode());
    assertEquals(cliente.getArtista("7dQ2lr"), cliente.getCancion("5aO1or").getArtistas().get(0));
    assertEquals(cliente.getCancion("5aO1or"), cliente.getAlbum("4cR7tx").getCanciones().get(0));
    // Search order is Luna Roja, Lunares, Media Luna, but the TreeSet gives 2kPw0s, 5tMm3a,
    // 7dQ2lr, so the natural order follows the id and not the name.
    assertEquals("[Lunares [2kPw0s], Media Luna [5tMm3a], Luna Roja [7dQ2lr]]",
        new TreeSet<>(cliente.getArtistas("luna")).toString());
  }
}
