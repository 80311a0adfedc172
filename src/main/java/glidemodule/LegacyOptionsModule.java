package glidemodule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * A deprecated interface for applying additional options to a {@link GlideBuilder}.
 */
@Deprecated
public interface LegacyOptionsModule {

    /**
     * Allows the application to specify any additional options on the given {@link GlideBuilder}.
     */
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
