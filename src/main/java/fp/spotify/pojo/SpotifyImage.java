/*
 * Jackson target for an image entry, of which only url is read.
 */
package fp.spotify.pojo;

public class SpotifyImage {
  private String url;

  public String getUrl() {
    return url;
  }
}
