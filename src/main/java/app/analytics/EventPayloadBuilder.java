/*
 * Fluent builder over an EventPayload message. Every mutator first calls ensureMutable, then
 * applies the matching static EventPayload operation to the held message and returns this, so
 * calls can be chained. Both constructors start from EventPayload's default instance.
 */
package app.analytics;

public final class EventPayloadBuilder extends MessageBuilder implements ReadableMessage {
	public EventPayloadBuilder() {
		super(EventPayload.defaultInstance());
	}

	/**
	 * The token is not read, so this constructor behaves exactly like the no-argument one.
	 */
	public EventPayloadBuilder(BuilderToken options) {
		super(EventPayload.defaultInstance());
	}

	public final EventPayloadBuilder clearFirstFlag() {
		ensureMutable();
		EventPayload.clearFirstFlag((EventPayload) this.message);
		return this;
	}

	public final EventPayloadBuilder clearSecondFlag() {
		ensureMutable();
		EventPayload.clearSecondFlag((EventPayload) this.message);
		return this;
	}

	public final EventPayloadBuilder clearThirdFlag() {
		ensureMutable();
		EventPayload.clearThirdFlag((EventPayload) this.message);
		return this;
	}

	public final EventPayloadBuilder setDoubleValue(double value) {
		ensureMutable();
		EventPayload.setDoubleValue((EventPayload) this.message, value);
		return this;
	}

	public final EventPayloadBuilder setLongValue(long value) {
		ensureMutable();
		EventPayload.setLongValue((EventPayload) this.message, value);
		return this;
	}

	public final EventPayloadBuilder setStringValue(String value) {
		ensureMutable();
		EventPayload.setStringValue((EventPayload) this.message, value);
		return this;
	}

	/**
	 * Takes a long, not an int, and passes it unchanged to EventPayload.setIntValue.
	 */
	public final EventPayloadBuilder setIntValue(long value) {
		ensureMutable();
		EventPayload.setIntValue((EventPayload) this.message, value);
		return this;
	}

	public final EventPayloadBuilder setNameValue(String value) {
		ensureMutable();
		EventPayload.setNameValue((EventPayload) this.message, value);
		return this;
	}
}
