/*
 * Album kinds, read from the lowercase JSON strings named by each @JsonProperty.
 */
package fp.musica;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum TipoAlbum {
	  @JsonProperty("album")
	  ALBUM, 
	  @JsonProperty("single")
	  SINGLE, 
	  @JsonProperty("compilation")
	  COMPILATION
}
