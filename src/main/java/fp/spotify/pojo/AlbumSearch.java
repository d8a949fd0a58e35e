/*
 * Jackson target for the albums page of a search answer.
 */
package fp.spotify.pojo;

public class AlbumSearch {
  private Paging<SpotifyAlbum> albums;

  public Paging<SpotifyAlbum> getAlbums() {
    return albums;
  }
}
