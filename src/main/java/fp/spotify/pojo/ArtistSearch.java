/*
 * Jackson target for the artists page of a search answer.
 */
package fp.spotify.pojo;

public class ArtistSearch {
  private Paging<SpotifyArtist> artists;

  public Paging<SpotifyArtist> getArtists() {
    return artists;
  }
}
