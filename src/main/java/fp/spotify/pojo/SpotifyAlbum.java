/*
 * Jackson target for an album of the Web API, used both for full albums and for the simplified
 * ones nested in lists, where some fields stay null.
 */
package fp.spotify.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import fp.musica.TipoAlbum;

import java.util.List;

public class SpotifyAlbum {
  private String id;
  private String name;
  private List<String> genres;
  private Integer popularity;
  private List<SpotifyImage> images;
  /**
   * The JSON album_type fills this field; the JSON type field then matches nothing and is ignored.
   */
  @JsonProperty("album_type")
  private TipoAlbum type;
  private List<SpotifyArtist> artists;
  private String release_date;
  /**
   * Filled only in full albums; simplified ones leave it null.
   */
  private Paging<SpotifyTrack> tracks;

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

  public TipoAlbum getType() {
    return type;
  }

  public List<SpotifyArtist> getArtists() {
    return artists;
  }

  public String getRelease_date() {
    return release_date;
  }

  public Paging<SpotifyTrack> getTracks() {
    return tracks;
  }
}
