/*
 * Jackson target for an artist; nested copies may leave all but id and name null.
 */
package fp.spotify.pojo;

import java.util.List;

public class SpotifyArtist {
  private String id;
  private String name;
  private List<String> genres;
  private Integer popularity;
  private List<SpotifyImage> images;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public List<String> getGenres() {
    return genres;
  }

  public Integer getPopularity() {
    return popularity;
  }

  public List<SpotifyImage> getImages() {
    return images;
  }
}
