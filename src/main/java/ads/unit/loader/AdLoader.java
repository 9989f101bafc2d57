/*
 * Loads a value for a line item into a result, annotated non-null, with value and error fields.
 */
package ads.unit.loader;

import androidx.annotation.NonNull;

import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.listener.AdError;

public interface AdLoader<T> {
	@NonNull
	LoadResult<T> load(LineItem adInfo);

	class LoadResult<T> {
		public T value;
		public AdError error;
	}
}
