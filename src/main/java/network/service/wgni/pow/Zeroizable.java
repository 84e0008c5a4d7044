package network.service.wgni.pow;

/**
 * Implemented by holders of data that should be overwritten with zeros when no longer needed.
 */
public interface Zeroizable {
    void zeroize();
}
