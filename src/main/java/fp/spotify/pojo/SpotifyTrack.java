/*
 * Jackson target for a track; copies nested in albums may lack some fields, such as popularity.
 */
package fp.spotify.pojo;

import java.util.List;

public class SpotifyTrack {
  private String id;
  private String name;
  private Integer popularity;
  private List<SpotifyArtist> artists;
  /**
   * Snake-case names match the JSON keys as they are.
   */
  private Integer duration_ms;
  private Integer track_number;
  private String preview_url;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Integer getPopularity() {
    return popularity;
  }

  public List<SpotifyArtist> getArtists() {
    return artists;
  }

  public Integer getDuration_ms() {
    return duration_ms;
  }

  public Integer getTrack_number() {
    return track_number;
  }

  public String getPreview_url() {
    return preview_url;
  }
}
