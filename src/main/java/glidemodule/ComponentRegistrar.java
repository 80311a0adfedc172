package glidemodule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * A deprecated interface for registering alternative Glide components.
 */
@Deprecated
public interface ComponentRegistrar {

    /**
     * Allows a developer to register replacements for Glide components in the given {@link Registry}.
     */
    void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
