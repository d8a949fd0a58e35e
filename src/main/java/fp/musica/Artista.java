/*
 * View of an artist's identity, genres, popularity and images. Artists are comparable with each
 * other.
 */
package fp.musica;

import java.util.List;

public interface Artista extends Comparable<Artista> {
  public String getId();
  
  public String getNombre();
  
  public List<String> getGeneros();
  
  public Integer getPopularidad();
  
  public void setPopularidad(Integer p);
  
  public List<String> getURLImagenes();
}
