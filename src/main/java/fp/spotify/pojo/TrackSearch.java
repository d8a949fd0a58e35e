/*
 * Jackson target for the tracks page of a search answer.
 */
package fp.spotify.pojo;

public class TrackSearch {
  private Paging<SpotifyTrack> tracks;

  public Paging<SpotifyTrack> getTracks() {
    return tracks;
  }
}
