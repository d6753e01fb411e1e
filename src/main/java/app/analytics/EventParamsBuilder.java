/*
 * Builder for EventParams messages starting from the default instance. The token is not read.
 */
package app.analytics;

public final class EventParamsBuilder extends MessageBuilder implements ReadableMessage {
	public EventParamsBuilder(ParamsBuilderToken options) {
		super(EventParams.defaultInstance());
	}
}
