/*
 * Presents a Spotify album record as an Album by wrapping it in a SpotifyAlbumProxy built with the
 * shared SpotifyAPI client. Each getter converts a field when it is called. Artists and tracks are
 * wrapped in their own adapters, which receive the proxy's client so they go through the same API
 * object. Identity, ordering and hashing all rest on the id alone.
 */
package fp.musica;

import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.SpotifyAlbum;
import fp.spotify.proxies.SpotifyAlbumProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AlbumSpotifyAdaptador implements Album {
  private SpotifyAlbumProxy adaptee;
  
  public AlbumSpotifyAdaptador(SpotifyAlbum adaptee, SpotifyAPI client) {
    this.adaptee = new SpotifyAlbumProxy(adaptee, client);
  }
  
  @Override
  public String getId() {
    return adaptee.getId();
  }

  @Override
  public String getNombre() {
    return adaptee.getName();
  }
  
  @Override
  public List<String> getGeneros() {
    // Returns a new list, so callers can change it without touching the wrapped genres.
    return new ArrayList<>(adaptee.getGenres());
  }
  
  @Override
  public Integer getPopularidad() {
    return adaptee.getPopularity();
  }

  @Override
  public List<String> getURLImagenes() {
    return adaptee.getImages().stream().map(i -> i.getUrl()).collect(Collectors.toList());
  }
  
  @Override
  public TipoAlbum getTipo() {
    return adaptee.getType();
  }

  @Override
  public List<Artista> getArtistas() {
    // Builds new adapter objects on every call. They still compare equal to earlier ones, since
    // artist equality is by id.
    return adaptee.getArtists().stream()
        .map(a -> new ArtistaSpotifyAdaptador(a, adaptee.getClient()))
        .collect(Collectors.toList());
  }

  @Override
  public Integer getAnyoPublicacion() {
    // The year is the text before the first hyphen, so "1997-05-21" gives 1997. A date of just
    // "1997" also gives 1997, because split then returns the whole string as its only element.
    return new Integer(adaptee.getRelease_date().split("-")[0]);
  }

  @Override
  public List<Cancion> getCanciones() {
    return adaptee.getTracks().getItems().stream()
        .map(c -> new CancionSpotifyAdaptador(c, adaptee.getClient()))
        .collect(Collectors.toList());
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    
    sb.append(getNombre()).append(" (").append(getId()).append(")");
    
    return sb.toString();
  }
  
  @Override
  public int compareTo(Album a) {
    // Orders by id string, which keeps it consistent with equals and hashCode below.
    return getId().compareTo(a.getId());
  }
  
  @Override
  public boolean equals(Object o) {
    boolean res = false;

    // Accepts any Album implementation with the same id. A null argument fails instanceof and
    // yields false.
    if (o instanceof Album) {
      Album a = (Album) o;
      res = getId().equals(a.getId());
    }

    return res;
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }
}
