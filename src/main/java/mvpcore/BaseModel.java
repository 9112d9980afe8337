package mvpcore;

/**
 * Marker for the model (data) side of an MVP contract.
 */
public interface BaseModel {
}
