// Stand-in for the analytics hit builders (the real SDK is not served here): build returns the
// fields that were set.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> fields = new LinkedHashMap<>();

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<>(fields);
		}
	}
}
