/*
 * Loads lists of T for a ListRequest, either through a callback subscription or by a blocking
 * fetch.
 */
package data.list;

import core.NoResult;

import java.util.List;

import function.Callback;

public interface ListLoader<T> {
  async.Subscription subscribe(ListRequest params, Callback<? super List<? extends T>, NoResult> callback);
  List<T> fetchList(ListRequest params) throws errors.LoadException;
}
