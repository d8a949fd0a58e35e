/*
 * Entry point that fetches artists, albums and tracks through one SpotifyAPI and returns them
 * wrapped in the musica adapters. Single lookups return null when the API returns null. List
 * methods follow the API's pages one by one, appending each page's adapted items until the
 * requested maximum is reached or no next page exists, then trim any excess. Overloads without a
 * maximum pass Integer.MAX_VALUE, so they read every page. Every adapter receives the same
 * SpotifyAPI instance, which cierra closes.
 */
package fp.musica;

import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.AlbumSearch;
import fp.spotify.pojo.ArtistSearch;
import fp.spotify.pojo.Paging;
import fp.spotify.pojo.SpotifyAlbum;
import fp.spotify.pojo.SpotifyArtist;
import fp.spotify.pojo.SpotifyTrack;
import fp.spotify.pojo.TrackSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ClienteSpotify {
  private SpotifyAPI client;

  /**
   * Creates its own SpotifyAPI with that class's default settings and cache file.
   */
  public ClienteSpotify() {
    this.client = new SpotifyAPI();
  }

  public ClienteSpotify(SpotifyAPI client) {
    this.client = client;
  }

  public Artista getArtista(String idArtista) {
    SpotifyArtist res = client.getArtist(idArtista);

    if (res == null) {
      return null;
    }

    return new ArtistaSpotifyAdaptador(res, client);
  }

  public Album getAlbum(String idAlbum) {
    SpotifyAlbum res = client.getAlbum(idAlbum);

    if (res == null) {
      return null;
    }

    return new AlbumSpotifyAdaptador(res, client);
  }

  public Cancion getCancion(String idCancion) {
    SpotifyTrack res = client.getTrack(idCancion);

    if (res == null) {
      return null;
    }

    return new CancionSpotifyAdaptador(res, client);
  }

  public List<Album> getAlbumesArtista(String idArtista) {
    return getAlbumesArtista(idArtista, Integer.MAX_VALUE);
  }

  public List<Album> getAlbumesArtista(String idArtista, int maxElems) {
    List<Album> res = new ArrayList<>();

    Paging<SpotifyAlbum> page = client.getArtistAlbums(idArtista);

    // The search methods return an empty list in this case, but a missing first page yields null
    // here.
    if (page == null) {
      return null;
    }

    // Stops at whichever comes first: no further page or enough items. With maxElems 60 and 50
    // items per page, the second page lifts the count to 100 and ends the loop.
    while (page != null && res.size() < maxElems) {
      res.addAll(adaptaElementos(page.getItems(), a -> new AlbumSpotifyAdaptador(a, client)));
      page = client.getNextArtistAlbums(page);
    }

    // Cuts the 100 from that example back to 60; subList gives a view backed by the accumulated
    // list. With maxElems 0 the loop never runs and the list stays empty.
    if (res.size() > maxElems) {
      res = res.subList(0, maxElems);
    }

    return res;
  }

  public List<Artista> getArtistas(String busqueda) {
    return getArtistas(busqueda, Integer.MAX_VALUE);
  }

  public List<Artista> getArtistas(String busqueda, int maxElems) {
    List<Artista> res = new ArrayList<>();

    ArtistSearch page = client.searchArtistsByName(busqueda);

    while (page != null && res.size() < maxElems) {
      res.addAll(adaptaElementos(page.getArtists().getItems(), a -> new ArtistaSpotifyAdaptador(a, client)));
      // The lambda reads the next-page URL from the artists section of the search response.
      // searchNext returns null when that URL is absent, which ends the loop.
      page = client.searchNext(page, p -> p.getArtists().getNext());
    }

    if (res.size() > maxElems) {
      res = res.subList(0, maxElems);
    }

    return res;
  }

  public List<Album> getAlbumes(String busqueda) {
    return getAlbumes(busqueda, Integer.MAX_VALUE);
  }

  public List<Album> getAlbumes(String busqueda, int maxElems) {
    List<Album> res = new ArrayList<>();

    AlbumSearch page = client.searchAlbumsByName(busqueda);

    while (page != null && res.size() < maxElems) {
      res.addAll(adaptaElementos(page.getAlbums().getItems(), a -> new AlbumSpotifyAdaptador(a, client)));
      page = client.searchNext(page, p -> p.getAlbums().getNext());
    }

    if (res.size() > maxElems) {
      res = res.subList(0, maxElems);
    }

    return res;
  }

  public List<Cancion> getCanciones(String busqueda) {
    return getCanciones(busqueda, Integer.MAX_VALUE);
  }

  public List<Cancion> getCanciones(String busqueda, int maxElems) {
    List<Cancion> res = new ArrayList<>();

    TrackSearch page = client.searchTracksByName(busqueda);

    while (page != null && res.size() < maxElems) {
      res.addAll(adaptaElementos(page.getTracks().getItems(), t -> new CancionSpotifyAdaptador(t, client)));
      page = client.searchNext(page, p -> p.getTracks().getNext());
    }

    if (res.size() > maxElems) {
      res = res.subList(0, maxElems);
    }

    return res;
  }

  /**
   * Adapts one page's raw items with the given constructor and keeps their order.
   */
  private static <T, V> List<T> adaptaElementos(List<V> l, Function<V, T> f) {
    return l.stream().map(f).collect(Collectors.toList());
  }

  /**
   * Closes the SpotifyAPI instance that was handed to every adapter created here.
   */
  public void cierra() {
    client.close();
  }
}
