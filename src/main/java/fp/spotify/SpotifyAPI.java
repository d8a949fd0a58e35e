/*
 * Builds Spotify Web API request addresses and hands them to a ClienteRESTful, which returns the
 * JSON responses as the pojo types. Single lookups append the id to a resource path. Searches and
 * an artist's album list are paged at 50 items per request. The next-page methods follow the URL
 * that each page carries and return null after the last page. The spotify.api.url system property
 * overrides the base address.
 */
package fp.spotify;

import com.fasterxml.jackson.core.type.TypeReference;

import fp.rest.ClienteRESTful;
import fp.spotify.pojo.AlbumSearch;
import fp.spotify.pojo.ArtistSearch;
import fp.spotify.pojo.Paging;
import fp.spotify.pojo.SpotifyAlbum;
import fp.spotify.pojo.SpotifyArtist;
import fp.spotify.pojo.SpotifyTrack;
import fp.spotify.pojo.TrackSearch;

import java.util.function.Function;

public class SpotifyAPI {
  private static final String CACHE_FILENAME = "spotify_rest_api.cache";

  private static final String URI_BASE = System.getProperty("spotify.api.url",
      "https://api.spotify.com/v1");

  private static final String URI_ARTISTA = URI_BASE + "/artists/";
  private static final String URI_ALBUM = URI_BASE + "/albums/";
  private static final String URI_CANCION = URI_BASE + "/tracks/";

  private static final String URI_BUSQUEDA = URI_BASE + "/search";

  private static final Integer RESULTADOS_POR_PAGINA = 50;

  private ClienteRESTful rest;

  public SpotifyAPI() {
    // Passes true, 0 and CACHE_FILENAME as ClienteRESTful's auto-retry flag, wait in milliseconds
    // and cache path. The other constructors replace some of these values.
    this.rest = new ClienteRESTful(true, 0, CACHE_FILENAME);
  }

  public SpotifyAPI(Boolean autoRetry, long msWait) {
    this.rest = new ClienteRESTful(autoRetry, msWait, CACHE_FILENAME);
  }

  public SpotifyAPI(String cachePath) {
    this.rest = new ClienteRESTful(true, 0, cachePath);
  }

  public SpotifyAPI(Boolean autoRetry, long msWait, String cachePath) {
    this.rest = new ClienteRESTful(autoRetry, msWait, cachePath);
  }

  public SpotifyArtist getArtist(String idArtista) {
    return rest.get(URI_ARTISTA + idArtista, SpotifyArtist.class);
  }

  public SpotifyTrack getTrack(String idCancion) {
    return rest.get(URI_CANCION + idCancion, SpotifyTrack.class);
  }

  public SpotifyAlbum getAlbum(String idAlbum) {
    return rest.get(URI_ALBUM + idAlbum, SpotifyAlbum.class);
  }

  public Paging<SpotifyAlbum> getArtistAlbums(String idArtista) {
    // Restricts results to album_type=album, so the artist's singles and compilations are not
    // listed.
    return rest.get(
        URI_ARTISTA + idArtista + "/albums?album_type=album&limit=" + RESULTADOS_POR_PAGINA,
        new TypeReference<Paging<SpotifyAlbum>>() {
        });
  }

  public Paging<SpotifyAlbum> getNextArtistAlbums(Paging<SpotifyAlbum> currentPage) {
    Paging<SpotifyAlbum> res = null;
    
    // A null next field marks the last page. Returning null then ends ClienteSpotify's paging
    // loop.
    if(currentPage.getNext() != null) {
      res = rest.get(
          currentPage.getNext(),
          new TypeReference<Paging<SpotifyAlbum>>() {
          });
    }
    
    return res;
  } 
  
  public ArtistSearch searchArtistsByName(String busqueda) {
    // Names and values are given in matching order: q holds the search text, type selects the
    // result kind and limit sets the page size.
    String[] params = { "q", "type", "limit" };
    String[] vals = { busqueda, "artist", RESULTADOS_POR_PAGINA.toString() };
    
    return rest.get(URI_BUSQUEDA, params, vals, ArtistSearch.class);
  }

  public AlbumSearch searchAlbumsByName(String busqueda) {
    String[] params = { "q", "type", "limit" };
    String[] vals = { busqueda, "album", RESULTADOS_POR_PAGINA.toString() };

    return rest.get(URI_BUSQUEDA, params, vals, AlbumSearch.class);
  }

  public TrackSearch searchTracksByName(String busqueda) {
    String[] params = { "q", "type", "limit" };
    String[] vals = { busqueda, "track", RESULTADOS_POR_PAGINA.toString() };

    return rest.get(URI_BUSQUEDA, params, vals, TrackSearch.class);
  }
  
  /**
   * Generic over the three search response types. The caller supplies how to read the next URL
   * from its own section of the response.
   */
  public <T> T searchNext(T currentPage, Function<T, String> getNext) {
    T res = null;

    String next = getNext.apply(currentPage);
    
    if (next != null) {
      // Deserializes into the runtime class of the current page, so the result has the same search
      // type; the cast is unchecked. This works for the non-generic search classes, whereas Paging
      // needs the TypeReference used above.
      res = (T) rest.get(next, currentPage.getClass());
    }

    return res;
  }
  
  public void close() {
	// Releases the REST client. ClienteSpotify.cierra calls this.
	rest.close();
  }
}
