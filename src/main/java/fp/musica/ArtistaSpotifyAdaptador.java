/*
 * Wraps a Spotify artist record in a SpotifyArtistProxy and exposes it as a read-only Artista.
 * Getters delegate to the proxy; genres are copied into a new list and images are reduced to their
 * URLs. Equality, hashing and ordering use only the id, so adapters built separately for the same
 * artist are interchangeable in sets and maps.
 */
package fp.musica;

import fp.spotify.SpotifyAPI;
import fp.spotify.pojo.SpotifyArtist;
import fp.spotify.proxies.SpotifyArtistProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ArtistaSpotifyAdaptador implements Artista {
  private SpotifyArtistProxy adaptee;
  
  public ArtistaSpotifyAdaptador(SpotifyArtist adaptee, SpotifyAPI client) {
    this.adaptee = new SpotifyArtistProxy(adaptee, client);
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
  public String toString() {
    StringBuilder sb = new StringBuilder();
    
    sb.append(getNombre()).append(" [").append(getId()).append("]");
    
    return sb.toString();
  }
  
  @Override
  public int compareTo(Artista a) {
    return getId().compareTo(a.getId());
  }
  
  @Override
  public void setPopularidad(Integer p) {
    throw new UnsupportedOperationException("No se permite modificar propiedades.");
  }
  
  @Override
  public boolean equals(Object o) {
    boolean res = false;

    if (o instanceof Artista) {
      Artista a = (Artista) o;
      res = getId().equals(a.getId());
    }

    return res;
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }
}
