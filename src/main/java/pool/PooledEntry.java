package pool;

/**
 * A reusable key/value holder handed out by the object pool.
 */
public class PooledEntry {

    public String key;

    public Object value;
}
