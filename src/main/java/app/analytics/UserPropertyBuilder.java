/*
 * Builder for UserProperty messages starting from the default instance. The token is not read.
 */
package app.analytics;

public final class UserPropertyBuilder extends MessageBuilder implements ReadableMessage {
	public UserPropertyBuilder(BuilderToken options) {
		super(UserProperty.defaultInstance());
	}
}
