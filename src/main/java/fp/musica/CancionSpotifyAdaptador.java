/*
 * Wraps a Spotify track in a SpotifyTrackProxy and exposes it as a read-only Cancion. Each getter
 * converts a proxy field on demand. Milliseconds become a Duration, and artists become
 * ArtistaSpotifyAdaptador objects sharing the proxy's client. Equality, hashing and ordering
 * depend only on the id.
 */
package fp.musica;

import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.SpotifyTrack;
import fp.spotify.proxies.SpotifyTrackProxy;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class CancionSpotifyAdaptador implements Cancion {
  private SpotifyTrackProxy adaptee;
  
  public CancionSpotifyAdaptador(SpotifyTrack adaptee, SpotifyAPI client) {
    this.adaptee = new SpotifyTrackProxy(adaptee, client);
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
  public Integer getPopularidad() {
    return adaptee.getPopularity();
  }
  
  @Override
  public List<Artista> getArtistas() {
    return adaptee.getArtists().stream()
        .map(a -> new ArtistaSpotifyAdaptador(a, adaptee.getClient()))
        .collect(Collectors.toList());
  }
  
  @Override
  public Duration getDuracion() {
    // For example, 215000 ms becomes PT3M35S.
    return Duration.ofMillis(adaptee.getDuration_ms());
  }

  @Override
  public Integer getNumeroPista() {
    return adaptee.getTrack_number();
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    
    // The artist list prints through each Artista's toString, as "Name [id]". Because it goes
    // through getArtistas, this builds new artist adapters on every call.
    sb.append(getNombre()).append(" ").append(getArtistas());
    
    return sb.toString();
  }
  
  @Override
  public int compareTo(Cancion c) {
    return getId().compareTo(c.getId());
  }
  
  @Override
  public void setPopularidad(Integer p) {
    // Tracks are read-only here, so any call throws.
    throw new UnsupportedOperationException("No se permite modificar propiedades.");
  }
  
  @Override
  public String getURLPreescucha() {
    return adaptee.getPreview_url();
  }
  
  @Override
  public boolean equals(Object o) {
    boolean res = false;

    if (o instanceof Cancion) {
      Cancion c = (Cancion) o;
      res = getId().equals(c.getId());
    }

    return res;
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }
}
