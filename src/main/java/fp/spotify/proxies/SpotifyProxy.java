package fp.spotify.proxies;

import fp.spotify.SpotifyAPI;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Answers from the object that it was given; the first time a value is missing there, as in the
 * simplified objects that the Web API nests in its answers, it fetches the full object by id once
 * and answers from that from then on.
 */
abstract class SpotifyProxy<T> {
  private T objeto;
  private final SpotifyAPI client;
  private final BiFunction<SpotifyAPI, String, T> busca;
  private final Function<T, String> id;
  private boolean buscado;

  SpotifyProxy(T objeto, SpotifyAPI client, BiFunction<SpotifyAPI, String, T> busca,
      Function<T, String> id) {
    this.objeto = objeto;
    this.client = client;
    this.busca = busca;
    this.id = id;
  }

  protected <V> V get(Function<T, V> valor) {
    V res = valor.apply(objeto);
    if (res == null && !buscado) {
      buscado = true;
      T completo = busca.apply(client, id.apply(objeto));
      if (completo != null) {
        objeto = completo;
        res = valor.apply(objeto);
      }
    }
    return res;
  }

  public SpotifyAPI getClient() {
    return client;
  }
}
