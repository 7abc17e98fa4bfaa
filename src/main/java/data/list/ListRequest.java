package data.list;

/**
 * The parameters of one list load.
 */
public interface ListRequest {
}
