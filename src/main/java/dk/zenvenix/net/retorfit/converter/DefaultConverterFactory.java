/*
 * Retrofit converter factory that turns every response body into the declared return type with a
 * single shared Gson instance.
 */
package dk.zenvenix.net.retorfit.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses every JSON reply into the result type the Api method declares, with Gson.
 */
public class DefaultConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once when Retrofit builds the converter for a method, then
        // reused for each response. Because a converter is returned for every type, Retrofit never
        // falls through to a later factory.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.fromJson(value.charStream());
                } finally {
                    // The body is closed even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
