/*
 * Wraps a SpotifyTrack so that a missing field is fetched once, by the track's id, through the
 * SpotifyAPI getTrack method, and every getter reads the full track afterwards.
 */
package fp.spotify.proxies;

import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.SpotifyArtist;
import fp.spotify.pojo.SpotifyTrack;

import java.util.List;

public class SpotifyTrackProxy extends SpotifyProxy<SpotifyTrack> {
  public SpotifyTrackProxy(SpotifyTrack objeto, SpotifyAPI client) {
    super(objeto, client, SpotifyAPI::getTrack, SpotifyTrack::getId);
  }

  public String getId() {
    return get(SpotifyTrack::getId);
  }

  public String getName() {
    return get(SpotifyTrack::getName);
  }

  public Integer getPopularity() {
    // Tracks nested in an album lack popularity, so this call fetches the full track there.
    return get(SpotifyTrack::getPopularity);
  }

  public List<SpotifyArtist> getArtists() {
    return get(SpotifyTrack::getArtists);
  }

  public Integer getDuration_ms() {
    return get(SpotifyTrack::getDuration_ms);
  }

  public Integer getTrack_number() {
    return get(SpotifyTrack::getTrack_number);
  }

  public String getPreview_url() {
    return get(SpotifyTrack::getPreview_url);
  }
}
