/*
 * Wraps a SpotifyAlbum, and every getter reads through the parent's get. A null field makes the
 * first such read fetch the whole album by the wrapped id through the SpotifyAPI getAlbum method;
 * from then on all getters read that album, and a field still null triggers no second request.
 */
package fp.spotify.proxies;

import fp.musica.TipoAlbum;
import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.Paging;
import fp.spotify.pojo.SpotifyAlbum;
import fp.spotify.pojo.SpotifyArtist;
import fp.spotify.pojo.SpotifyImage;
import fp.spotify.pojo.SpotifyTrack;

import java.util.List;

public class SpotifyAlbumProxy extends SpotifyProxy<SpotifyAlbum> {
  public SpotifyAlbumProxy(SpotifyAlbum objeto, SpotifyAPI client) {
    // The lookup uses the id of the wrapped album, so it must be present even in a simplified
    // copy.
    super(objeto, client, SpotifyAPI::getAlbum, SpotifyAlbum::getId);
  }

  public String getId() {
    return get(SpotifyAlbum::getId);
  }

  public String getName() {
    return get(SpotifyAlbum::getName);
  }

  public List<String> getGenres() {
    // Simplified albums from lists lack genres and popularity, so this is a typical call that
    // fetches the full album.
    return get(SpotifyAlbum::getGenres);
  }

  public Integer getPopularity() {
    return get(SpotifyAlbum::getPopularity);
  }

  public List<SpotifyImage> getImages() {
    return get(SpotifyAlbum::getImages);
  }

  public TipoAlbum getType() {
    return get(SpotifyAlbum::getType);
  }

  public List<SpotifyArtist> getArtists() {
    return get(SpotifyAlbum::getArtists);
  }

  public String getRelease_date() {
    return get(SpotifyAlbum::getRelease_date);
  }

  public Paging<SpotifyTrack> getTracks() {
    return get(SpotifyAlbum::getTracks);
  }
}
