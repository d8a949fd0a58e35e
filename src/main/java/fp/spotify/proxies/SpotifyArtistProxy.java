/*
 * Wraps a SpotifyArtist so that the fields missing in nested copies, which may hold only id and
 * name, are fetched once through the SpotifyAPI getArtist method by the artist's id.
 */
package fp.spotify.proxies;

import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.SpotifyArtist;
import fp.spotify.pojo.SpotifyImage;

import java.util.List;

public class SpotifyArtistProxy extends SpotifyProxy<SpotifyArtist> {
  public SpotifyArtistProxy(SpotifyArtist objeto, SpotifyAPI client) {
    super(objeto, client, SpotifyAPI::getArtist, SpotifyArtist::getId);
  }

  public String getId() {
    return get(SpotifyArtist::getId);
  }

  public String getName() {
    return get(SpotifyArtist::getName);
  }

  public List<String> getGenres() {
    // Genres are missing in nested artists, so a first call here can send a request.
    return get(SpotifyArtist::getGenres);
  }

  public Integer getPopularity() {
    return get(SpotifyArtist::getPopularity);
  }

  public List<SpotifyImage> getImages() {
    return get(SpotifyArtist::getImages);
  }
}
