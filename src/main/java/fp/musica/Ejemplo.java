package fp.musica;

/**
 * Looks up the artist given as first argument, lists its albums, and searches tracks by the second.
 */
public class Ejemplo {
  public static void main(String[] args) {
    ClienteSpotify cliente = new ClienteSpotify();

    Artista artista = cliente.getArtista(args[0]);
    System.out.println("Artista: " + artista);
    if (artista != null) {
      System.out.println("Álbumes: " + cliente.getAlbumesArtista(args[0]));
    }
    System.out.println("Canciones con \"" + args[1] + "\": " + cliente.getCanciones(args[1]));

    cliente.cierra();
  }
}
