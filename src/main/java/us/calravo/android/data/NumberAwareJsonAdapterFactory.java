/*
 * Moshi factory that handles only the plain Object type and wraps the next Object adapter, so a
 * Double holding a whole number is written without a fraction; for example, 3.0 becomes 3. Reading
 * is delegated unchanged.
 */
package us.calravo.android.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * A Moshi.JsonAdapter.Factory that returns JsonAdapters that write whole floating point numbers as integers
 */

public class NumberAwareJsonAdapterFactory implements JsonAdapter.Factory {
    @Nullable
    @Override
    public JsonAdapter<?> create(Type type, final Set<? extends Annotation> annotations, Moshi moshi) {
        // Returning null tells Moshi to try its other factories, so typed values are unaffected.
        if (type != Object.class) {
            return null;
        }

        // nextAdapter skips this factory, so the delegate is the adapter that would otherwise
        // apply, and the wrapper cannot call itself.
        final JsonAdapter<Object> delegate = moshi.nextAdapter(this, Object.class, annotations);
        return new JsonAdapter<Object>() {
            @Nullable
            @Override
            public Object fromJson(JsonReader reader) throws IOException {
                return delegate.fromJson(reader);
            }

            @Override
            public void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
                if (value instanceof Double) {
                    Double number = (Double) value;
                    // For 2.5, floor gives 2.0, which differs, so the value falls through and is
                    // written as 2.5.
                    if (Math.floor(number) == number) {
                        delegate.toJson(writer, Long.valueOf(number.longValue()));
                        return;
                    }
                }
                delegate.toJson(writer, value);
            }
        };
    }
}
