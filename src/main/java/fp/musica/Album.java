/*
 * Read-only view of an album with its artists, tracks and images. Albums can be ordered against
 * each other through Comparable.
 */
package fp.musica;

import java.util.List;

public interface Album extends Comparable<Album> {
	  public TipoAlbum getTipo();
	  
	  public List<Artista> getArtistas();
	  
	  public List<String> getGeneros();
 
	  public String getNombre();
 
	  public Integer getPopularidad();
	  
	  public String getId();
	  
	  public Integer getAnyoPublicacion();
	  
	  public List<Cancion> getCanciones();
	  
	  public List<String> getURLImagenes();
}
