/*
 * View of a track with its artists, duration, track number, popularity and preview address. Tracks
 * can be ordered against each other.
 */
package fp.musica;

import java.time.Duration;
import java.util.List;

public interface Cancion extends Comparable<Cancion> {
	  public String getId();
	  
	  public List<Artista> getArtistas();
	  
	  public Duration getDuracion();
	  
	  public String getNombre();
	  
	  public Integer getNumeroPista();
	  
	  public Integer getPopularidad();
	  
	  public void setPopularidad(Integer p);
	  
	  public String getURLPreescucha();
}
