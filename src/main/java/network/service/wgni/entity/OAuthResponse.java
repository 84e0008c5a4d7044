package network.service.wgni.entity;

/**
 * Interface marker.
 */

public interface OAuthResponse {
}
