/*
 * Supplies the base URL and optional application id used by provider requests.
 */
package wgn.api.provider;

public interface ConfigProvider
{
	String getUrl();

	String getAppId();
}
