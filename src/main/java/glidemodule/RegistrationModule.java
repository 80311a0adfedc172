package glidemodule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * A thin convenience class providing a no-op implementation of {@link ComponentRegistrar}.
 */
public abstract class RegistrationModule implements ComponentRegistrar {

    /**
     * Does nothing, so subclasses override only when they replace Glide components.
     */
    @Override
    public void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // no-op
    }
}
