/*
 * One page of results; next is null on the last page.
 */
package fp.spotify.pojo;

import java.util.List;

public class Paging<T> {
  private List<T> items;
  private String next;

  public List<T> getItems() {
    return items;
  }

  public String getNext() {
    return next;
  }
}
